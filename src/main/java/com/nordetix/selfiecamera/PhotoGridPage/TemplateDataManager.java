/*
 * Keeps one shared set of collage templates. initData parses the asset into a fresh TreeMap and
 * then swaps it in whole. setSpecifiedTemplatesReference reads that map to choose the list for a
 * photo count, and getSpecifiedTemplatesReference hands the chosen list out. Until initData has
 * run the map is empty, so every selection gives the empty list. The list handed out is the very
 * list stored in the map, not a copy.
 */
package com.nordetix.selfiecamera.PhotoGridPage;

import android.content.Context;
import android.graphics.PointF;

import com.nordetix.selfiecamera.PhotoGridPage.newCollageView.DataStruct.CollageViewDataSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Collage templates from assets/collage_templates.json: an object keyed by photo count, each a
 * list of templates, each a list of polygons, each a list of [x, y] points as fractions of the
 * collage. setSpecifiedTemplatesReference(count) picks the templates for that many photos;
 * counts above the largest key get the largest key's templates, and 0 or less gets none.
 */
public class TemplateDataManager {
    static final String TEMPLATE_FILE = "collage_templates.json";

    private static TemplateDataManager instance;

    /**
     * Only replaced, never edited in place, by initData; volatile so a thread that selects after a
     * load sees the whole new map.
     */
    private volatile TreeMap<Integer, List<CollageViewDataSet>> templates = new TreeMap<Integer, List<CollageViewDataSet>>();
    private List<CollageViewDataSet> specifiedTemplates = Collections.emptyList();

    private TemplateDataManager() {
    }

    /**
     * Synchronized so two first calls at once cannot each build an instance.
     */
    public static synchronized TemplateDataManager getInstance() {
        if (instance == null) {
            instance = new TemplateDataManager();
        }
        return instance;
    }

    /**
     * Loads the template file; a missing or broken file leaves no templates.
     */
    public void initData(Context context) {
        TreeMap<Integer, List<CollageViewDataSet>> loaded = new TreeMap<Integer, List<CollageViewDataSet>>();
        InputStream in = null;
        try {
            in = context.getAssets().open(TEMPLATE_FILE);
            JSONObject root = new JSONObject(readAll(in));
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys are parsed as ints, so the TreeMap orders them by number whatever order the
                // JSON gives, which lets lastKey below find the largest count.
                loaded.put(Integer.parseInt(key), parseTemplates(root.getJSONArray(key)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        templates = loaded;
    }

    public void setSpecifiedTemplatesReference(int photoCount) {
        // One read of the field, so get and lastKey below work on the same map even if initData
        // swaps it meanwhile.
        TreeMap<Integer, List<CollageViewDataSet>> all = templates;
        List<CollageViewDataSet> result = null;
        if (photoCount > 0) {
            result = all.get(photoCount);
            if (result == null && !all.isEmpty()) {
                int largest = all.lastKey();
                // Only counts above the largest key fall back: with keys {1, 2, 4}, a count of 6
                // gets key 4's list, but a count of 3 matches nothing and gets the empty list.
                if (photoCount > largest) {
                    result = all.get(largest);
                }
            }
        }
        // Never null, so callers may iterate without checking.
        specifiedTemplates = result != null ? result : Collections.<CollageViewDataSet>emptyList();
    }

    public List<CollageViewDataSet> getSpecifiedTemplatesReference() {
        return specifiedTemplates;
    }

    private static List<CollageViewDataSet> parseTemplates(JSONArray array) throws JSONException {
        List<CollageViewDataSet> result = new ArrayList<CollageViewDataSet>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray polygons = array.getJSONArray(i);
            List<PointF[]> borderPoints = new ArrayList<PointF[]>();
            for (int j = 0; j < polygons.length(); j++) {
                JSONArray polygon = polygons.getJSONArray(j);
                PointF[] points = new PointF[polygon.length()];
                for (int k = 0; k < polygon.length(); k++) {
                    JSONArray point = polygon.getJSONArray(k);
                    // Each point needs at least two numbers; getDouble throws JSONException
                    // otherwise, which initData catches.
                    points[k] = new PointF((float) point.getDouble(0), (float) point.getDouble(1));
                }
                borderPoints.add(points);
            }
            result.add(new CollageViewDataSet(borderPoints));
        }
        return result;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // The whole file is buffered before decoding as UTF-8, so a multi-byte character split
        // across two 4096-byte reads stays intact.
        return out.toString("UTF-8");
    }
}
