/*
 * Holds one installed app's scan record (its ApplicationInfo, MD5 string, APK path, scan state and
 * response) and carries it across Parcels. A new entity starts in SCAN_READY. The parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.antivirus.entity;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

public class MD5Entity implements Parcelable {
    private ApplicationInfo mApplicationInfo;
    private String MD5;
    private ScanState mScanState;
    private VirusResponse mResponse;
    /**
     * Starts empty rather than null, so getApkFile returns a string until a path is set.
     */
    private String apkFile = "";

    public MD5Entity() {
        mScanState = ScanState.SCAN_READY;
    }


    protected MD5Entity(Parcel in) {
        mApplicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        MD5 = in.readString();
        apkFile = in.readString();
        mResponse = in.readParcelable(VirusResponse.class.getClassLoader());
        // -1 stands for a null state and any other value is an ordinal, so reordering ScanState's
        // constants changes how parcels written earlier read back; today 2 reads as SCAN_FAIL.
        int tmpMScanState = in.readInt();
        mScanState = tmpMScanState == -1 ? null : ScanState.values()[tmpMScanState];
    }

    public static final Creator<MD5Entity> CREATOR = new Creator<MD5Entity>() {
        @Override
        public MD5Entity createFromParcel(Parcel in) {
            return new MD5Entity(in);
        }

        @Override
        public MD5Entity[] newArray(int size) {
            return new MD5Entity[size];
        }
    };

    public String getApkFile() {
        return apkFile;
    }

    public void setApkFile(String apkFile) {
        this.apkFile = apkFile;
    }

    public VirusResponse getResponse() {
        return mResponse;
    }

    public void setResponse(VirusResponse response) {
        this.mResponse = response;
    }

    public ScanState getScanState() {
        return mScanState;
    }

    public void setScanState(ScanState scanState) {
        this.mScanState = scanState;
    }

    public ApplicationInfo getApplicationInfo() {
        return mApplicationInfo;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.mApplicationInfo = applicationInfo;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mApplicationInfo, flags);
        dest.writeString(MD5);
        dest.writeString(apkFile);
        dest.writeParcelable(mResponse, flags);
        // This is written last to match the read order in the parcel constructor, and a null state
        // is written as -1.
        dest.writeInt(mScanState == null ? -1 : mScanState.ordinal());
    }
}
