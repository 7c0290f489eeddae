/*
 * Builds the list of running apps, with the memory each one uses, for the memory cleaner. Both
 * methods walk a list of running processes and ask ActivityManager for each pid's private dirty
 * memory. They drop processes under 1 MB and strip any ":suffix" from the process name. They skip
 * names that match system, launcher, input or home patterns, or this app's own package. They
 * resolve a label and icon through PackageManager, and fold processes that share a label into one
 * entry by summing their bytes. The two methods differ only in where the process list comes from,
 * and every entry is returned pre-checked.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.clean.memory.model.MemoryAppInfo;
import com.taltezo.applock.antivirus.booster.cleaner.booster.common.AntiVirusApplication;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

public class RunningAppScanner {

	public static List<MemoryAppInfo> listRunningApps(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();

		List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
		List<MemoryAppInfo> appList = new ArrayList<MemoryAppInfo>();


		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				MemoryAppInfo appInfo = new MemoryAppInfo();
				String packName = info.processName;
				appInfo.setChecked(true);
				int pid = info.pid;
				int[] pids = new int[]{pid};
				Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
				// getTotalPrivateDirty reports kilobytes, so multiplying by 1024 gives bytes; 2048
				// KB becomes 2,097,152 bytes, which passes the 1 MB test below.
				long pidMemorySize = memoryInfo[0].getTotalPrivateDirty() * 1024;
				// 1024 * 1024 is 1,048,576 bytes, so a process using 1023 KB or less is left out
				// entirely.
				if (pidMemorySize >= 1024 * 1024) {
					appInfo.setMemSize(pidMemorySize);

					//去掉进程名中的子进程后缀
					if (packName.contains(":")) {
						// "com.example:remote" becomes "com.example", so a sub-process resolves to
						// the same package and merges with its main process below.
						packName = packName.split(":")[0];
					}

					// Substring tests, so a package with "android" anywhere in its name is
					// skipped, and "android" alone already covers the "com.android" test; the
					// app's own package is skipped too.
					if (packName.contains("com.android") || packName.contains("cm.security") || packName.contains("android") || packName.contains("launcher") || packName.contains("input") || packName.contains("home") || packName.contains(AntiVirusApplication.getInstance().getPackageName())) {
						continue;
					}
					appInfo.setPackName(packName);
					try {
						PackageInfo packageInfo = pm.getPackageInfo(packName, 0);
						appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(pm));
						appInfo.setAppName(packageInfo.applicationInfo.loadLabel(pm).toString());
					} catch (PackageManager.NameNotFoundException e) {
						// When the package cannot be resolved, the bare package name serves as the
						// label and the launcher icon as the image, so merging below still has a
						// non-null name to compare.
						appInfo.setAppName(packName);
						appInfo.setAppIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
					}

					// Merging is keyed on the display label, not the package name: if an entry
					// labelled "Maps" already holds 3 MB and another "Maps" process brings 2 MB,
					// the existing entry becomes 5 MB and the new object is dropped.
					boolean flag = false;//标示列表中是否有应用名相同的
					if (appList != null && appList.size() > 0) {
						for (MemoryAppInfo hasAppinfo : appList) {
							if (hasAppinfo.getAppName().equals(appInfo.getAppName())) {
								flag = true;
								hasAppinfo.setMemSize(hasAppinfo.getMemSize() + pidMemorySize);
								break;
							} else {
								flag = false;
							}
						}
					}
					if (!flag) {
						appList.add(appInfo);
					}
				}
			}
		}

		return appList;
	}

	/**
	 * Same size threshold, filtering and merging as listRunningApps, but the process list comes
	 * from AndroidProcesses.getRunningAppProcesses().
	 */
	public static List<MemoryAppInfo> listRunningAppsViaProcesses(Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();

		// The process list comes from the AndroidProcesses library instead of ActivityManager;
		// memory is still read through ActivityManager by pid.
		List<AndroidAppProcess> list = AndroidProcesses.getRunningAppProcesses();
		List<MemoryAppInfo> appList = new ArrayList<MemoryAppInfo>();

		if (list != null) {
			for (AndroidAppProcess info : list) {
				MemoryAppInfo appInfo = new MemoryAppInfo();
				String packName = info.name;
				appInfo.setChecked(true);
				int pid = info.pid;
				int[] pids = new int[]{pid};
				Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
				// The 1024L literal makes the multiplication happen in long arithmetic.
				long pidMemorySize = memoryInfo[0].getTotalPrivateDirty() * 1024L;
				if (pidMemorySize >= 1024 * 1024) {
					appInfo.setMemSize(pidMemorySize);

					//去掉进程名中的子进程后缀
					if (packName.contains(":")) {
						packName = packName.split(":")[0];
					}

					if (packName.contains("com.android") || packName.contains("cm.security") || packName.contains("android") || packName.contains("launcher") || packName.contains("input") || packName.contains("home") || packName.contains(AntiVirusApplication.getInstance().getPackageName())) {
						continue;
					}
					appInfo.setPackName(packName);
					try {
						ApplicationInfo packageInfo = pm.getApplicationInfo(packName, 0);
						appInfo.setAppIcon(packageInfo.loadIcon(pm));
						appInfo.setAppName(packageInfo.loadLabel(pm).toString());
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						appInfo.setAppName(packName);
						appInfo.setAppIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
					}

					boolean flag = false;//标示列表中是否有应用名相同的
					if (appList != null && appList.size() > 0) {
						for (MemoryAppInfo hasAppinfo : appList) {
							if (hasAppinfo.getAppName().equals(appInfo.getAppName())) {
								flag = true;
								hasAppinfo.setMemSize(hasAppinfo.getMemSize() + pidMemorySize);
								break;
							} else {
								flag = false;
							}
						}
					}
					if (!flag) {
						if (appInfo != null) {
							appList.add(appInfo);
						}
					}
				}
			}
		}

		return appList;
	}

}
