/*
 * Base for the app's screens. onCreate sets up the status bar and plays the enter animation, then
 * inflates getLayoutId(), binds views with ButterKnife and calls initView. finish plays the
 * matching back animation. The class keeps a loading dialog that closes through dismissDialog and
 * a short tip that closes itself after one second, and onDestroy cancels both and drops any
 * EventBus registration. A result with request code 1025 goes to onSystemPermissionBack.
 */
package com.veltebex.spreadsheet.xls.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.AdBanner;
import butterknife.ButterKnife;

import com.veltebex.spreadsheet.xls.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * timedDialog holds the self-closing tip and dialog holds the loading dialog, so one of each
     * can be on screen at a time.
     */
    private QMUITipDialog timedDialog, dialog;

    protected BaseActivity activity;
    protected Context context;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animation replaces the default exit.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses that return true draw under a translucent status bar; the others keep a
        // status bar with dark icons.
        if (isImmersiveStatusBar()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }

        this.context = this;
        this.activity = this;

        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        beforeSetContentView();
        // Views are bound only after the layout is set, and initView runs last so it can use them.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getLayoutId();
    protected abstract void initView();
    protected boolean isImmersiveStatusBar() { return false; }
    protected void beforeSetContentView() {}
    /** Loads the banner ad; the ad network is a stand-in that shows none (stubs/ad). */
    protected void loadAd() { AdBanner.load(this); }
    protected void showBanner(FrameLayout container) { AdBanner.show(container); }
    protected void registerEventBus() {
        // Checking first avoids the exception EventBus throws when the same object registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Both dialogs are cancelled and their references dropped, so neither stays shown or held
        // once the activity is gone.
        if(timedDialog != null) {
            timedDialog.cancel();
            timedDialog = null;
        }

        if(dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 显示提示框
     */
    protected void showLoading(String msg){
        // An earlier loading dialog is closed first, so dismissDialog always reaches the one shown.
        dismissDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示提示框(不可取消)
     */
    protected void showLoadingNotCancelable(String msg){
        dismissDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        // Passing false makes the dialog non-cancelable, which is the only difference from
        // showLoading.
        dialog = builder.create(false);
        dialog.show();
    }

    /**
     * 显示成功
     */
    protected void showSuccessToast(View view, String msg){
        // An earlier tip is closed first, so each tip's own callback closes it and no other.
        dismissTimedDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        timedDialog = builder.create();
        timedDialog.show();
        QMUITipDialog tip = timedDialog;
        // Example: tip A is shown at 0 ms and tip B at 500 ms. A's callback at 1000 ms finds B in
        // the field and does nothing, and B closes at 1500 ms.
        view.postDelayed(() -> { if (tip == timedDialog) dismissTimedDialog(); }, 1000);
    }

    /**
     * 显示错误
     */
    protected void showErrorToast(View view, String msg){
        dismissTimedDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        // Same flow as showSuccessToast, but with the fail icon.
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        timedDialog = builder.create();
        timedDialog.show();
        QMUITipDialog tip = timedDialog;
        view.postDelayed(() -> { if (tip == timedDialog) dismissTimedDialog(); }, 1000);
    }

    private void dismissTimedDialog(){
        // The reference is kept after dismissing and is only cleared in onDestroy.
        if(timedDialog != null && timedDialog.isShowing()){
            timedDialog.dismiss();
        }
    }

    protected void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 系统权限返回
        if (requestCode == 1025)
            onSystemPermissionBack();
    }

    /**
     * Default hook for request code 1025; it only prints a trace, and subclasses override it to
     * react.
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

}
