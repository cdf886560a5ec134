package com.veltebex.spreadsheet.xls.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment counterpart of BaseActivity, with the same dialog handling and a lazyLoad that runs
 * once.
 */
public abstract class BaseFragment extends QMUIFragment {

    private QMUITipDialog timedDialog, dialog;

    private boolean firstLoad = true;

    protected FragmentActivity activity;
    protected Context context;

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();

        // Inflated with a null parent. activity and context are set first, and views are bound
        // before initView runs in onViewCreated, once the fragment holds its view.
        View v = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        initView();

        // lazyLoad runs only on the first call. firstLoad is cleared after it returns, so if
        // lazyLoad throws it will run again next time.
        if(firstLoad){
            lazyLoad();
            firstLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before destruction so no events arrive afterwards.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();

        // Open dialogs are cancelled and released along with the fragment.
        if(timedDialog != null) {
            timedDialog.cancel();
            timedDialog = null;
        }

        if(dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    protected abstract int getLayoutId();
    protected void initView() {}
    protected void lazyLoad() {}
    /** Clears the list's selection and opens the editor on a new document. */
    protected void resetState() {}
    /** Opens the editor on a new document from the list's top bar. */
    protected void onFirstShow() {}
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * 显示提示框(不可取消)
     */
    protected void showLoading(String msg){
        // An earlier loading dialog is closed first, so dismissDialog always reaches the one shown.
        dismissDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        dialog = builder.create(false);
        dialog.show();
    }

    /**
     * 显示错误
     */
    protected void showErrorToast(View view, String msg){
        // An earlier tip is closed first, so each tip's own callback closes it and no other.
        dismissTimedDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        timedDialog = builder.create();
        timedDialog.show();
        // Closes after 1000 ms through a callback posted on the given view, so view must not be
        // null.
        QMUITipDialog tip = timedDialog;
        view.postDelayed(() -> { if (tip == timedDialog) dismissTimedDialog(); }, 1000);
    }

    protected void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    private void dismissTimedDialog(){
        // The checks cover a tip that was already closed or released in onDestroy.
        if(timedDialog != null && timedDialog.isShowing()){
            timedDialog.dismiss();
        }
    }

    protected void showSuccessToast(View view, String msg){
        dismissTimedDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(msg);
        timedDialog = builder.create();
        timedDialog.show();
        QMUITipDialog tip = timedDialog;
        view.postDelayed(() -> { if (tip == timedDialog) dismissTimedDialog(); }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 系统权限返回
        if (requestCode == 1025)
            onSystemPermissionBack();
    }

    protected void onSystemPermissionBack() {
        // The default only logs. Subclasses override it for request code 1025.
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

}
