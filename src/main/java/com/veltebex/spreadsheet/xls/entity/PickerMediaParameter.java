/*
 * Carries the options for a media pick: media type, minimum and maximum count, request code and a
 * list of media. The default constructor asks for one picture, and each option method sets one
 * field and returns this so calls can be chained. Only type, min and max pass through a Parcel; a
 * copy read back has requestCode from its field initializer and an empty pickerData.
 */
package com.veltebex.spreadsheet.xls.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {

    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";

    public static final int RESULT_OK = 1000;
    public static final int DEFAULT_REQUEST_CODE = 1001;

    public static final int TYPE_PICTURE = 1; // 图片
    public static final int TYPE_VIDEO = 2; // 视频
    public static final int TYPE_AUDIO = 3; // 音频

    private int type;//文件选择类型
    private int min;//最少选择个数
    private int max;//最多选择个数

    /**
     * The Parcel constructor does not set requestCode, so this initializer is what a parceled copy
     * carries.
     */
    private int requestCode = DEFAULT_REQUEST_CODE;
    //所有滴数据
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();


    /**
     * Reads type, min and max in the same order writeToParcel writes them; changing either order
     * mixes up the three values.
     */
    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        min = in.readInt();
        max = in.readInt();
    }

    public PickerMediaParameter() {
        type = TYPE_PICTURE;
        min = 1;
        max = 1;
        requestCode = DEFAULT_REQUEST_CODE;
    }

    public PickerMediaParameter audio() {
        type = TYPE_AUDIO;
        return this;
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getType() {
        return type;
    }

    /**
     * Neither max nor min checks its value or compares it with the other, so any int is stored as
     * given.
     */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    /**
     * Copies the elements into the owned list, replacing earlier ones; a null list makes addAll
     * throw a NullPointerException after the clear has already run.
     */
    public PickerMediaParameter pickerData(List<MediaModel> list) {
        pickerData.clear();
        pickerData.addAll(list);
        return this;
    }

    public PickerMediaParameter picture() {
        type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerMediaParameter video() {
        type = TYPE_VIDEO;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
    }
}
