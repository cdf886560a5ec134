/*
 * Carries one media store row from the picker to its callers. It is Serializable so that lists of
 * it fit in an Intent.
 */
package com.veltebex.spreadsheet.xls.entity;

import java.io.Serializable;

/**
 * One item of the device's media: flag 0 picture, 1 audio, 2 video; the duration as text.
 * Two items are equal when their paths are.
 */
public class MediaModel implements Serializable {

    private final int flag;
    private final String path;
    private final String duration;

    public MediaModel(int flag, String path, String duration) {
        this.flag = flag;
        this.path = path;
        this.duration = duration;
    }

    public int getFlag() { return this.flag; }

    public String getPath() { return this.path; }

    public String getDuration() { return this.duration; }

    /**
     * Only path counts, so equals ignores flag and duration. path must never be null, since both
     * equals and hashCode call it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MediaModel && path.equals(((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
