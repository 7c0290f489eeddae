/*
 * Parsed report reply that can be passed in a Parcel, for example inside an entity sent as an
 * intent extra. writeToParcel writes positives, then response_code, then the scans map. The Parcel
 * constructor reads them back in that same order.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A report reply: how many engines flag the resource, the reply code (-1 invalid, 0 no report,
 * 1 finished, 3 queued) and each engine's verdict by engine name.
 */
public class VirusResponse implements Parcelable {
    private int positives;
    private int response_code;
    private HashMap<String, Scans> scans;

    protected VirusResponse(Parcel in) {
        positives = in.readInt();
        response_code = in.readInt();
        // The cast is unchecked. It restores whatever map writeToParcel stored, and a null map
        // comes back as null.
        scans = (HashMap<String, Scans>) in.readSerializable();
    }

    public static final Creator<VirusResponse> CREATOR = new Creator<VirusResponse>() {
        @Override
        public VirusResponse createFromParcel(Parcel in) {
            return new VirusResponse(in);
        }

        @Override
        public VirusResponse[] newArray(int size) {
            return new VirusResponse[size];
        }
    };

    public int getPositives() {
        return positives;
    }

    public int getResponse_code() {
        return response_code;
    }

    public HashMap<String, Scans> getScans() {
        return scans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly; swapping the two ints would
        // exchange positives and the reply code.
        dest.writeInt(positives);
        dest.writeInt(response_code);
        dest.writeSerializable(scans);
    }

    @Override
    public String toString() {
        return "VirusResponse{positives=" + positives + ", response_code=" + response_code + ", scans=" + scans + "}";
    }
}
