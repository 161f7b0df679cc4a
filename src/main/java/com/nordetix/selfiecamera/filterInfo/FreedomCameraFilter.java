/*
 * Builds a configurable camera filter from a directory that holds a JSON config.cfg and a
 * preview.jpg. The constructor reads the config into the name, colour, preview path and the
 * brightness, lomo and shadow settings, and marks the filter corrupted when the file is missing or
 * cannot be parsed. getOpenGLFilter later walks the stored "effect" array: buildEffect turns each
 * effect's "filters" entries into blend or freedom OpenGL filters, and buildFilterGroup or
 * buildFilterGrid combine them. When brightness is enabled, a brightness filter is placed in slot
 * 0 of the outermost group.
 */
package com.nordetix.selfiecamera.filterInfo;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.nordetix.filter.opengl.CustomOpenGLFilterGroup;
import com.nordetix.filter.opengl.FilterConfigBuilder;
import com.nordetix.filter.opengl.FilterConfiguration;
import com.nordetix.filter.opengl.OpenGLBlendFilter;
import com.nordetix.filter.opengl.OpenGLFilter;
import com.nordetix.filter.opengl.OpenGLFilterGrid;
import com.nordetix.filter.opengl.OpenGLFreedomFilter;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.utils.AppUtils;
import com.nordetix.selfiecamera.utils.FileUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可配置的滤镜
 */
public class FreedomCameraFilter extends Filter {
	private static final String JSON_KEY_NAME = "name";
	private static final String JSON_KEY_COLOR = "color";
	private static final String JSON_KEY_TYPE = "type";
	private static final String JSON_KEY_EFFECT = "effect";
	private static final String JSON_KEY_FILTERS = "filters";
	private static final String JSON_KEY_FILTER_TYPE = "filterType";
	private static final String JSON_KEY_EFFECT_TYPE = "type";
	private static final String JSON_KEY_FILTER_CLASS = "filterClass";
	private static final String JSON_KEY_LOMO_INDEX = "lomoIndex";
	private static final String JSON_KEY_LOMO_ENABLE = "lomoEnable";
	private static final String JSON_KEY_BRIGHTNESS_ENABLE = "brightnessEnable";
	private static final String JSON_KEY_SHADOW_INDEX = "shadowIndex";
	private static final String JSON_KEY_SHADOW_ENABLE = "shadowEnable";

	private static final String CONFIG_FILE_NAME = "config.cfg";
	private static final String PREVIEW_NAME = "preview.jpg";
	/**
	 * Simple class name only; buildEffect prefixes it with the package
	 * "com.nordetix.filter.opengl.filter." before loading it with Class.forName.
	 */
	private static final String DEFAULT_BLEND_CLASS = "ScreenBlendFilter";

	/**
	 * Values of the "type" key: "group" chains filters in a CustomOpenGLFilterGroup, while "grid"
	 * lays them out in an OpenGLFilterGrid.
	 */
	enum EffectType {
		GROUP("group"), GRID("grid");

		private String name;

		private EffectType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Values of a filter entry's "filterType" key: "blend" loads a blend class by name and
	 * "freedom" builds an OpenGLFreedomFilter, which is also the default when the key is absent.
	 */
	enum FilterType {
		BLEND("blend"), FREEDOM("freedom");

		private String name;

		private FilterType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Slot positions of the lomo and shadow stages inside the built group, or -1 when the config
	 * gives none; isHasLomo and isHasShadow treat -1 as absent.
	 */
	private int lomoIndex;
	private int shadowIndex;

	private boolean hasLomo;
	private boolean hasShadow;
	/**
	 * Defaults to true, as the JSON default does, so a config without brightnessEnable still gets
	 * a brightness stage at slot 0.
	 */
	private boolean hasBrightness = true;

	private JSONObject jsonConfig;

	/**
	 * Passed to every OpenGL filter built here. It stays null when config.cfg could not be read,
	 * because it is only built in the branch that has the JSON text.
	 */
	private FilterConfiguration configration;


	public FreedomCameraFilter(int id, String sourceDir) {
		super(id);
		setSourceDir(sourceDir);
		Log.e("devconfigpath", "path: " + sourceDir);
		String json = FileUtils.readFileAsString(sourceDir + "/" + CONFIG_FILE_NAME);
		//读取配置
		if (json == null) {
			wrongConfigProcess();
		} else {

			try {
				jsonConfig = new JSONObject(json);
				this.setName(jsonConfig.optString(JSON_KEY_NAME, "NONAME"));
				this.setColor(Color.parseColor(jsonConfig.optString(JSON_KEY_COLOR, "#000000")));
				this.setPriview(sourceDir + File.separator + PREVIEW_NAME);

				hasBrightness = jsonConfig.optBoolean(JSON_KEY_BRIGHTNESS_ENABLE, true);
				hasLomo = jsonConfig.optBoolean(JSON_KEY_LOMO_ENABLE, false);
				hasShadow = jsonConfig.optBoolean(JSON_KEY_SHADOW_ENABLE, false);
				lomoIndex = jsonConfig.optInt(JSON_KEY_LOMO_INDEX, -1);
				shadowIndex = jsonConfig.optInt(JSON_KEY_SHADOW_INDEX,-1);
			} catch (JSONException | IllegalArgumentException | StringIndexOutOfBoundsException e) {
				// A malformed or empty colour fails parseColor and marks the filter corrupted too.
				e.printStackTrace();
				wrongConfigProcess();
			}
			// Built even after a parse failure, since it depends only on the source directory and
			// the global filter option.
			configration = new FilterConfigBuilder().setOption(AppUtils.filterOption).setSourceDir(new File(sourceDir)).build();
		}
	}

	private void wrongConfigProcess() {
		this.setCorrupted();
		this.setName("error");
	}

	@Override
	public OpenGLFilter getOpenGLFilter(Context context) throws FilterCannotAnalyzeException, JSONException {
		// getJSONArray throws JSONException when "effect" is missing, and the exception goes to
		// the caller.
		JSONArray jsonArray = jsonConfig.getJSONArray(JSON_KEY_EFFECT);
		String type = jsonConfig.optString(JSON_KEY_TYPE, EffectType.GROUP.getName());
		OpenGLFilter result = null;
		// A single effect gets the brightness flag directly. With several effects, each is built
		// with false so that only the outer container carries one brightness stage instead of one
		// per effect.
		if (jsonArray.length() == 1) {
			result = buildEffect(context, configration, jsonArray.getJSONObject(0), hasBrightness);
		} else {
			OpenGLFilter[] filters = new OpenGLFilter[jsonArray.length()];
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				filters[i] = buildEffect(context, configration, jsonArray.getJSONObject(i), false);
			}
			// A "type" that is neither "group" nor "grid" leaves result null.
			if (EffectType.GROUP.getName().equals(type)) {
				result = buildFilterGroup(filters,hasBrightness);
			} else if(EffectType.GRID.getName().equals(type)){
				result = buildFilterGrid(filters, hasBrightness);
			}
		}
		// lomoIndex addresses a slot of the outer group, where slot 0 is brightness when that
		// stage is enabled. The lomo stage is set to full (100) or off (0).
		if (hasLomo && result instanceof CustomOpenGLFilterGroup) {
			((CustomOpenGLFilterGroup) result).setFilterProgress(lomoIndex, isLomoEnable() ? 100 : 0);
		}
		return result;

	}

	/**
	 * For each entry in the effect's "filters" array, creates the OpenGL filter, hands it the
	 * entry's JSON through setConfig, and then combines the results according to the effect's own
	 * "type".
	 */
	private OpenGLFilter buildEffect(Context context, FilterConfiguration configration, JSONObject effect, boolean addBrightness) throws FilterCannotAnalyzeException,
			JSONException {
		OpenGLFilter result = null;
		String type = effect.optString(JSON_KEY_TYPE, EffectType.GROUP.getName());
		JSONArray filters = effect.getJSONArray(JSON_KEY_FILTERS);
		OpenGLFilter[] fs = new OpenGLFilter[filters.length()];
		int len = filters.length();
		for (int j = 0; j < len; j++) {
			JSONObject filter = filters.getJSONObject(j);
			String type2 = filter.optString(JSON_KEY_FILTER_TYPE, FilterType.FREEDOM.getName());
			OpenGLFilter filter2 = null;
			if (FilterType.BLEND.getName().equals(type2)) {
				// For example, "filterClass": "MultiplyBlendFilter" resolves to
				// com.nordetix.filter.opengl.filter.MultiplyBlendFilter, and a missing key gives
				// ScreenBlendFilter.
				String filterClassName = "com.nordetix.filter.opengl.filter."
						+ filter.optString(JSON_KEY_FILTER_CLASS, DEFAULT_BLEND_CLASS);
				Class filterClass = null;
				try {
					filterClass = Class.forName(filterClassName);
					if (filterClass != null) {
						filter2 = new OpenGLBlendFilter(filterClass, configration);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else if (FilterType.FREEDOM.getName().equals(type2)) {
				filter2 = new OpenGLFreedomFilter(-1,true,configration);
			}
			// An unknown filterType or an unloadable blend class aborts the whole build rather
			// than skipping the entry.
			if (filter2 == null) {
				throw new FilterCannotAnalyzeException();
			} else {
				filter2.setConfig(context, filter);
				fs[j] = filter2;
			}

		}
		if (EffectType.GROUP.getName().equals(type)) {
			result = buildFilterGroup(fs,addBrightness);
		} else if(EffectType.GRID.getName().equals(type)){
			result = buildFilterGrid(fs, addBrightness);
		}
		return result;
	}

  /**
   * With brightness, returns the two-slot group [brightness, grid], or [brightness, the single
   * filter], so brightness applies to the whole grid output. Without brightness, a lone filter is
   * returned unwrapped.
   */
  private OpenGLFilter buildFilterGrid(OpenGLFilter[] fs, boolean hasBrightness) {
    OpenGLFilter result = null;
    if(hasBrightness){
      OpenGLFilter[] temp = new OpenGLFilter[2];
      OpenGLFilter brigh = getBrightnessFilter();
        brigh.setFilterProgress(getBrightness());
      temp[0] = brigh;
      if (fs.length == 1) {
        temp[1] = fs[0];
      } else {
        temp[1] = new OpenGLFilterGrid(fs);
      }
      result = new CustomOpenGLFilterGroup(temp);
    }else {
      if (fs.length == 1) {
        result = fs[0];
      } else {
        result = new OpenGLFilterGrid(fs);
      }
    }
    return result;
  }

  /**
   * With brightness, the array grows by one and the filters shift right, so three filters become
   * [brightness, f0, f1, f2]; even a single filter is wrapped. Without brightness, a lone filter
   * is returned as is.
   */
  private OpenGLFilter buildFilterGroup(OpenGLFilter[] fs,boolean hasBrightness) {
    OpenGLFilter result = null;
    if(hasBrightness){
      OpenGLFilter[] temp = new OpenGLFilter[fs.length+1];
      for(int t=0; t<temp.length; t++){
        if (t == 0) {
          OpenGLFilter brigh = getBrightnessFilter();
            brigh.setFilterProgress(getBrightness());
          temp[t] = brigh;
        } else {
          temp[t] = fs[t-1];
        }
      }
      result = new CustomOpenGLFilterGroup(temp);
    }else {
      if (fs.length == 1) {
        result = fs[0];
      } else {
        result = new CustomOpenGLFilterGroup(fs);
      }
    }
    return result;
  }

  private File getConfigFile(File sourceDir) {
		return new File(sourceDir, CONFIG_FILE_NAME);
	}

	@Override
	public int getLomoFilterIndex() {

		return lomoIndex;
	}

	@Override
	public int getShadowFilterIndex() {
		return shadowIndex;
	}

	/**
	 * Always 0, because both buildFilterGroup and buildFilterGrid put the brightness filter first.
	 */
	@Override
	public int getBrightnessFilterIndex() {
		return 0;
	}

	/**
	 * Requires both the enable flag and a configured slot index.
	 */
	@Override
	public boolean isHasLomo() {
		return hasLomo && lomoIndex != -1;
	}

	@Override
	public boolean isHasShadow() {
		return hasShadow && shadowIndex != -1;
	}

	@Override
	public boolean isHasBrightness() {
		return hasBrightness;
	}

}
