/*
 * Holds one app's privacy details (name, package, icon, a score, and lists of normal and dangerous
 * permission names) and lets them pass between Android components as a Parcel. writeToParcel and
 * the protected Parcel constructor work as a pair and must handle the fields in the same order:
 * name, package, icon bitmap, score, normal list, danger list. Any change to one side needs the
 * same change on the other.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PrivacyEntity implements Parcelable {
    public String appName;
    public String pkgName;
    public Drawable appIcon;
    public int score;

    /**
     * 存着“危险”权限的名称
     */
    public List<String> appDangerPermissions;
    /**
     * 存着“普通”权限的名称
     */
    public List<String> appNormalPermissions;

    @Override
    public String toString() {
        return "AppPermission{" +
                "appName='" + appName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", appIcon=" + appIcon +
                ", score=" + score +
                ", appNormalP=" + appNormalPermissions +
                ", appDangerP=" + appDangerPermissions +
                '}';
    }

    public PrivacyEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(pkgName);

        // Requires appIcon to be a BitmapDrawable: any other Drawable type throws
        // ClassCastException, and a null icon fails at getBitmap. Only the bitmap is written, not
        // the drawable.
        BitmapDrawable bd = (BitmapDrawable) appIcon;
        dest.writeParcelable(bd.getBitmap(), flags);

        dest.writeInt(score);
        dest.writeStringList(appNormalPermissions);
        dest.writeStringList(appDangerPermissions);
    }

    protected PrivacyEntity(Parcel in) {
        appName = in.readString();
        pkgName = in.readString();
        Bitmap bm = in.readParcelable(getClass().getClassLoader());
        // The icon comes back as a new BitmapDrawable wrapped around the bitmap that was read.
        appIcon = new BitmapDrawable(bm);
        score = in.readInt();
        // Normal is read before danger, matching the write order; swapping either side would
        // silently exchange the two lists.
        appNormalPermissions = in.createStringArrayList();
        appDangerPermissions = in.createStringArrayList();
    }

    public static final Creator<PrivacyEntity> CREATOR = new Creator<PrivacyEntity>() {
        @Override
        public PrivacyEntity createFromParcel(Parcel in) {
            return readEntity(in);
        }

        @Override
        public PrivacyEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public PrivacyEntity readEntity(Parcel in) {
            return new PrivacyEntity(in);
        }

        public PrivacyEntity[] newEntityArray(int size) {
            return new PrivacyEntity[size];
        }
    };
}
