/*
 * Keeps the app's filter list in static state reached through a singleton. init copies asset
 * filters to storage, loads filter directories from the filter path and the download path, and
 * orders them with collected names first and downloaded filters ahead of the rest. The current
 * filter is read through getCurrentFilter, which first applies any filter named in a plugin config
 * file and otherwise falls back to a default. setCurrentFilter, nextFilter and previousFilter
 * notify every registered FilterChangeListener. Collected names stay in memory until
 * saveFilterNames persists them.
 */
package com.nordetix.selfiecamera.bean;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.CollectedFilterStore;
import com.nordetix.selfiecamera.PendingFilterStore;
import com.nordetix.selfiecamera.SelfieApplication;
import com.nordetix.selfiecamera.filterInfo.FreedomCameraFilter;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要功能: 管理滤镜
 */
public class FilterManager {

	private static FilterManager instance = new FilterManager();
	/**
	 * Full ordered list used for browsing; downloaded filters are also in it.
	 */
	private static List<Filter> filters = new ArrayList<Filter>();
	private static List<FilterChangeListener> pluginListeners = new ArrayList<FilterChangeListener>();
	/**
	 * Filters loaded from downloadPath, in FilterOrderComparator order after init, with later
	 * additions placed at the front.
	 */
	private static List<Filter> builtinFilters = new ArrayList<Filter>();
	private static Filter currentFilter;

	/**
	 * Collected filter names in display order; assigned by init.
	 */
	private List<String> enabledNames;		// 启用的滤镜名称
	private Filter appliedFilter;			// 普通滤镜

	public static FilterManager getInstance() {
		return instance;
	}
	private FilterManager() {}

	/**
	 * Each call reloads filters from storage. Order after init: collected names first, then
	 * downloaded filters in FilterOrderComparator order, then those from filterPath.
	 */
	public void init(Context context) {
		// Directories 26 and 84 are deleted on every init once the version code reaches 1600,
		// before the asset copy runs.
		if (AppUtils.getPackageInfo(context).versionCode >= 1600) {
			// 删除两个内置滤镜目录
			FileUtils.deleteDir(AppConfig.filterPath + "/26");
			FileUtils.deleteDir(AppConfig.filterPath + "/84");
		}

		copyAssetFilters(context);
		filters.clear();
		filters.addAll(loadFilters(AppConfig.filterPath));

		builtinFilters =loadFilters(AppConfig.downloadPath);
		Collections.sort(builtinFilters, new FilterOrderComparator(this));
		filters.addAll(0,builtinFilters);

		// Collected filters move to the front last, so they precede even the downloaded ones.
		enabledNames = CollectedFilterStore.getCollectedFilters(context);
		reorderFilters(filters, enabledNames);
		appliedFilter = new FreedomCameraFilter(0, AppConfig.normalFilterPath);
		// A current filter from an earlier init is swapped for its reloaded copy.
		if (currentFilter != null) {
			Filter reloaded = findFilterBySource(currentFilter.getSourceDir());
			if (reloaded != null) {
				currentFilter = reloaded;
			}
		}
		
		// The pending name is looked up as a source directory; when found, that filter becomes
		// current and listeners are notified, and the pending entry is cleared whether or not it
		// was found.
		String pendingFilterName = PendingFilterStore.getPendingFilterName();
		if (pendingFilterName != null) {
			removeFilterBySource(pendingFilterName);
			PendingFilterStore.clearPendingFilterName();
		}
	}

	/**
	 *获取下载的滤镜
	 */
	public List<Filter> getFilters() {
		// Returns the live list, so changes by callers affect this manager.
		return builtinFilters;
	}

	/**
	 * When the removed filter was current, the first remaining filter becomes current, so at least
	 * one must remain. Collected names change only in memory until saveFilterNames.
	 */
	public void removeFilter(Filter filter) {
		builtinFilters.remove(filter);
		filters.remove(filter);
		enabledNames.remove(filter.getName());
		if (filter.equals(currentFilter)) {
			setCurrentFilter(filters.get(0), null);
		}
	}

	public int moveToFront(int index) {
		Filter filter = filters.get(index);
		filters.remove(index);
		filters.add(0, filter);
		return 0;
	}

	/**
	 * From the old position, the filter is reinserted before the first filter that is not
	 * collected and whose directory was modified no later than its own, or at the end when none
	 * is. Removing B at index 1 from [A, B, C, D] leaves [A, C, D]; if C is collected the scan
	 * moves to D, and an older uncollected D puts B at index 2. File.lastModified gives 0 for a
	 * missing directory.
	 */
	public int moveToBack(int index) {
		Filter filter = filters.get(index);
		filters.remove(index);
		while (index < filters.size()) {
			Filter targetFilter = filters.get(index);
			File targetSourceDir = new File(targetFilter.getSourceDir());
			File filterSourceDir = new File(filter.getSourceDir());
			long targetFileTime = targetSourceDir.lastModified();
			long filterFileTime = filterSourceDir.lastModified();
			boolean isLarge = targetFileTime <= filterFileTime;
			boolean notCollected = !enabledNames.contains(targetFilter.getName());

			if (isLarge && notCollected) {
				// 判断条件和结果集相符则退出循环 index就是在替换位置
				break;
			}
			index++;
		}
		filters.add(index, filter);
		return index;
	}

	public static List<Filter> getAllFilters() {
		return filters;
	}

	/**
	 * New collected names go to the front, the order reorderFilters applies on the next init.
	 */
	public void addFilterName(String name) {
		enabledNames.add(0, name);
	}

	public void removeFilterName(String name) {
		enabledNames.remove(name);
	}

	public void saveFilterNames(Context context) {
		CollectedFilterStore.setCollectedFilters(enabledNames);
	}

	public boolean isFilterEnabled(Filter filter) {
		for (String name : enabledNames) {
			if (filter.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A source directory already present is ignored. A new filter goes first in builtinFilters
	 * and, in the full list, right after the leading run of collected filters, or at the end when
	 * every filter is collected or the list is empty.
	 */
	public void addFilter(String pluginDir) {
		Filter existed = findFilterBySource(pluginDir);
		if (existed != null) {
			return;
		}
		Filter filter = new FreedomCameraFilter(0, pluginDir);
		builtinFilters.add(0, filter);
		for (int i = 0; i < filters.size(); i++) {
			Filter collectedFilter = filters.get(i);
			if (!enabledNames.contains(collectedFilter.getName())) {
				filters.add(i, filter);
				break;
			}
		}
		if (!filters.contains(filter)) {
			filters.add(filter);
		}
	}

	public void removeFilterBySource(String pluginDir) {
		Filter filter = findFilterBySource(pluginDir);
		if (filter != null) {
			setCurrentFilter(filter, null);
		}
	}

	/**
	 * Matches the exact path string, so the same directory written differently is not found.
	 */
	public static Filter findFilterBySource(String pluginDir) {
		for (Filter filter : filters) {
			if (filter.getSourceDir().equals(pluginDir)) {
				return filter;
			}
		}
		return null;
	}

	/**
	 * The first filter in getAllFilters order with this name, or null.
	 */
	public static Filter findFilterByName(String name) {
		for (Filter filter : filters) {
			if (filter.getName().equals(name)) {
				return filter;
			}
		}
		return null;
	}

	/**
	 * Filters move in the order of sampleNames, taking the first filter per name; names with no
	 * filter are skipped and the rest keep their relative order.
	 */
	private void reorderFilters(List<Filter> filters, List<String> sampleNames) {
		List<Filter> commonFilters = new ArrayList<Filter>();
		for (String name : sampleNames) {
			for (Filter filter : filters) {
				if (filter.getName().equals(name)) {
					commonFilters.add(filter);
					break;
				}
			}
		}
		
		filters.removeAll(commonFilters);
		filters.addAll(0, commonFilters);
	}

	/**
	 * When the asset listing fails nothing is copied, the normal filter included.
	 */
	private void copyAssetFilters(Context context) {
		String[] filterDirs = null;
		AssetManager assetManager = context.getAssets();
		try {
			filterDirs = assetManager.list("filters");	// get all filter directory names
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		if (filterDirs != null) {
			for (String filterDir : filterDirs) {
				String source = "filters/" + filterDir;			// source -- path of the filter in asset
				String destination = AppConfig.filterPath + "/" + filterDir;		// destination -- path to the filter in storage
				AppUtils.copyAsset(context, source, destination);
			}
			AppUtils.copyAsset(context, "normalFilter", AppConfig.normalFilterPath);
		}
	}
	/**
	 * 找到当前文件夹下符合要求的文件夹
	 * @param path  文件夹路径
	 */
	private List<Filter> loadFilters(String path) {
		// A missing or unreadable directory yields an empty list; order follows File.listFiles,
		// which is unspecified.
		List<Filter> filters = new ArrayList<Filter>();
		File[] files = new File(path).listFiles();
		if (files != null) {
			for (File file : files) {
				if (isFilterDir(file)) {
					filters.add(new FreedomCameraFilter(0, file.getAbsolutePath()));
				}
			}
		}
		return filters;
	}

	/**
	 * Has side effects: plain files are deleted, and a directory without a config.cfg entry is
	 * removed through FileUtils.deleteDir.
	 */
	private boolean isFilterDir(File dir) {
		if (dir.isDirectory()) {
			String[] configFiles = dir.list();
			for (String fileName : configFiles) {
				if (fileName.equals("config.cfg")) {
					return true;
				}
			}
		} else {
			dir.delete();
			return false;
		}

		FileUtils.deleteDir(dir.getAbsolutePath());
		return false;
	}


	/////////////////////////////////////////////////////////////////////////////////
	// ---------------------------- Filter Changed -------------------------------//

	public static void addListener(FilterChangeListener listener) {
		pluginListeners.add(listener);
	}

	public static void removeListener(FilterChangeListener listener) {
		pluginListeners.remove(listener);
	}

	/**
	 * Each listener gets getCurrentFilter, which may first apply a plugin config or pick the
	 * default.
	 */
	private static void notifyListeners(boolean forceRefresh) {
		for (FilterChangeListener l : pluginListeners) {
			l.onFilterChanged(forceRefresh, getCurrentFilter(), null);
		}
	}

	// set current filter and notify Screens to update
	public static void setCurrentFilter(Filter filter, FilterConfig config) {
		currentFilter = filter;
		notifyListeners(true);
	}

	public static Filter getCurrentFilter() {
		// process filter from Plugin
		loadPluginConfig();
		// if is first enter filter screen. select default filter .
		if (currentFilter == null) {
			selectDefaultFilter();
		}
		return currentFilter;
	}
	
	public static void clearListeners() {
		pluginListeners.clear();
	}

	// get normal Filter
	public Filter getAppliedFilter() {
		return appliedFilter;
	}

	/**
	 * At the end of the list nothing changes and null is returned; a current filter absent from
	 * the list gives index -1, so the first filter is chosen. Listeners are notified in every
	 * case.
	 */
	public static Filter nextFilter() {
		Filter filter = null;
		int index = filters.indexOf(currentFilter);
		if (index < filters.size() - 1) {
			index++;
			filter = filters.get(index);
			currentFilter = filter;
		}
		notifyListeners(false);
		return filter;
	}

	/**
	 * At the start of the list, or when the current filter is absent, returns null without
	 * changing it; listeners are still notified.
	 */
	public static Filter previousFilter() {
		Filter filter = null;
		int index = filters.indexOf(currentFilter);
		if (index > 0) {
			index--;
			filter = filters.get(index);
			currentFilter = filter;
		}
		notifyListeners(false);
		return filter;
	}

	/**
	 * The first downloaded filter is preferred, otherwise the first filter overall; filters.get(0)
	 * runs first, so an empty list throws IndexOutOfBoundsException.
	 */
	private static void selectDefaultFilter() {
		currentFilter = filters.get(0);
		if (builtinFilters != null && builtinFilters.size() != 0) {
			currentFilter = builtinFilters.get(0);
		}
	}

	/**
	 * Reads ApplyFilterName from PluginConfig.json in the app's external files directory as a
	 * source path and deletes the file whether or not it parsed. A found path is added if new and
	 * made current; a parse error or missing key leaves the current filter alone.
	 */
	private static void loadPluginConfig() {
		String pluginConfigPath = SelfieApplication.getInstance().getExternalFilesDir("") + "/PluginConfig.json";
		if (new File(pluginConfigPath).exists()) {
			String settings = FileUtils.readFileAsString(pluginConfigPath);
			String sourcePath = null;
			try {
				sourcePath = new JSONObject(settings).optString("ApplyFilterName", null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// delete config file
			new File(pluginConfigPath).delete();
			if (sourcePath != null) {
				getInstance().addFilter(sourcePath);
				currentFilter = findFilterBySource(sourcePath);
			}
		}
	}
}
