/*
 * A Parcelable with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so passing one through an Intent or Bundle yields a new, empty instance.
 */
package com.obvomex.ObvoMex.uiModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product variant choice. Nothing reads its members yet, so it carries none.
 */
public class VariantSelModel implements Parcelable {

    public VariantSelModel() {
    }

    protected VariantSelModel(Parcel in) {
    }

    public static final Creator<VariantSelModel> CREATOR = new Creator<VariantSelModel>() {
        @Override
        public VariantSelModel createFromParcel(Parcel in) {
            return new VariantSelModel(in);
        }

        @Override
        public VariantSelModel[] newArray(int size) {
            return new VariantSelModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
