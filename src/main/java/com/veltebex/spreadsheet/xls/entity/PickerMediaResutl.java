/*
 * Holds a result list for a request code; isPicker turns true only once addData has run.
 */
package com.veltebex.spreadsheet.xls.entity;

import java.util.ArrayList;

public class PickerMediaResutl {

    private boolean isPicker = false;
    private final int requestCode;

    private final ArrayList<MediaModel> resultData = new ArrayList<>();

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Replaces any earlier result with the list's elements and marks the result as picked, even
     * when the list is empty.
     */
    public void addData(ArrayList<MediaModel> list){
        isPicker = true;
        resultData.clear();
        resultData.addAll(list);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public boolean isPicker() {
        return isPicker;
    }
}
