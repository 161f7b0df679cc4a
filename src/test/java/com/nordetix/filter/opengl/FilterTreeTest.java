/*
 * Checks the OpenGLFilter trees that filter packages build and how GLRenderer drives them: frame
 * callbacks, screenshots and per-stage intensity. Named sample packages are found through
 * FilterManager once AppConfig and FilterManager are set up for each test's Application. Ad-hoc
 * packages are written as a config.cfg in a fresh directory and read through FreedomCameraFilter,
 * which covers the config branches and corrupted packages. Stages of a composite tree are
 * inspected by reading the filters array of OpenGLFilterSet directly.
 */
package com.nordetix.filter.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.render.FilterCallback;
import com.nordetix.filter.opengl.render.GLRenderer;
import com.nordetix.filter.opengl.render.ScreenshotCallback;
import com.nordetix.filter.opengl.render.ScreenshotTask;
import com.nordetix.filter.opengl.source.FrameCallback;
import com.nordetix.filter.opengl.source.RenderSurface;
import com.nordetix.filter.opengl.source.TextureSize;
import com.nordetix.selfiecamera.AppConfig;
import com.nordetix.selfiecamera.ApplicationPreference;
import com.nordetix.selfiecamera.bean.Filter;
import com.nordetix.selfiecamera.bean.FilterManager;
import com.nordetix.selfiecamera.filterInfo.FilterCannotAnalyzeException;
import com.nordetix.selfiecamera.filterInfo.FreedomCameraFilter;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * What a filter package builds and how the renderer drives it (GL calls are inert here).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTreeTest {
    private Application app;

    @Before
    public void initFilters() {
        // Runs before every test because each test has a new Application and the filter registry
        // is set up against it.
        app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        FilterManager.getInstance().init(app);
    }

    private OpenGLFilter build(String name) throws Exception {
        // Builds a new tree on each call, which is why the lomo test can rebuild after changing
        // the preference.
        return FilterManager.findFilterByName(name).getOpenGLFilter(app);
    }

    private static OpenGLFilter[] members(OpenGLFilter filter) {
        // Throws ClassCastException for a non-set filter, so it is only used on trees known to be
        // composite.
        return ((OpenGLFilterSet) filter).filters;
    }

    private static void assertBrightness(OpenGLFilter filter) {
        // The brightness stage of a sample tree has the BRIGHTNESS id, is not mixed with the
        // global intensity, and stays at 0.5.
        assertEquals(OpenGLFreedomFilter.BRIGHTNESS, ((OpenGLFreedomFilter) filter).getId());
        assertFalse(filter.mixIntensity);
        assertEquals(0.5f, filter.getIntensity(), 0f);
    }

    private Filter pkg(String config) throws Exception {
        // The nanoTime suffix gives each call its own directory, so packages never share a config
        // file.
        File dir = new File(app.getFilesDir(), "pkg" + System.nanoTime());
        dir.mkdirs();
        // A null config leaves the directory without config.cfg, which is one of the corrupted
        // cases below.
        if (config != null) {
            FileWriter w = new FileWriter(new File(dir, "config.cfg"));
            w.write(config);
            w.close();
        }
        return new FreedomCameraFilter(0, dir.getPath());
    }

    @Test
    public void samplePackagesBuildTheirFilterTrees() throws Exception {
        // Warm has three stages in order: brightness, saturation 1.15, contrast 1.1.
        OpenGLFilter[] warm = members(build("Warm"));
        assertEquals(3, warm.length);
        assertBrightness(warm[0]);
        assertEquals(1.15f, warm[1].saturation, 1e-6f);
        assertEquals(1.1f, warm[2].contrast, 1e-6f);

        // Quad is brightness followed by a grid holding four members; the second member has
        // saturation 0.
        OpenGLFilter[] quad = members(build("Quad"));
        assertEquals(2, quad.length);
        assertBrightness(quad[0]);
        assertTrue(quad[1] instanceof OpenGLFilterGrid);
        assertEquals(4, members(quad[1]).length);
        assertEquals(0f, members(quad[1])[1].saturation, 0f);

        // Glow's middle stage is a blend reading blend.jpg, and its last is contrast 1.3.
        OpenGLFilter[] glow = members(build("Glow"));
        assertEquals(3, glow.length);
        assertEquals("blend.jpg", ((OpenGLBlendFilter) glow[1]).getImageName());
        assertEquals(1.3f, glow[2].contrast, 1e-6f);

        // The filter applied at startup builds two stages, with brightness first.
        OpenGLFilter[] normal = members(FilterManager.getInstance().getAppliedFilter().getOpenGLFilter(app));
        assertEquals(2, normal.length);
        assertBrightness(normal[0]);
    }

    @Test
    public void lomoStageFollowsThePreference() throws Exception {
        ApplicationPreference.setLomoEnable(false);
        // The third Glow stage takes intensity 0 or 1 from the lomo preference at build time, so
        // each check rebuilds the tree.
        assertEquals(0f, members(build("Glow"))[2].getIntensity(), 0f);
        ApplicationPreference.setLomoEnable(true);
        assertEquals(1f, members(build("Glow"))[2].getIntensity(), 0f);
    }

    @Test
    public void configBranches() throws Exception {
        // With brightnessEnable false and a single stage, the result is a bare OpenGLFreedomFilter
        // rather than a set.
        OpenGLFilter plain = pkg("{\"brightnessEnable\":false,\"effect\":[{\"filters\":[{\"saturation\":0}]}]}")
                .getOpenGLFilter(app);
        assertEquals(OpenGLFreedomFilter.class, plain.getClass());
        assertEquals(0f, plain.saturation, 0f);

        // "type":"grid" works at both the package and the effect level, giving a grid nested
        // inside a grid.
        OpenGLFilter grid = pkg("{\"brightnessEnable\":false,\"type\":\"grid\",\"effect\":[{\"filters\":[{}]},"
                + "{\"type\":\"grid\",\"filters\":[{},{}]}]}").getOpenGLFilter(app);
        assertTrue(grid instanceof OpenGLFilterGrid);
        assertTrue(members(grid)[1] instanceof OpenGLFilterGrid);

        // Brightness is on by default and takes index 0, so the blend stage is at index 1.
        OpenGLFilter[] blend = members(pkg("{\"effect\":[{\"filters\":[{\"filterType\":\"blend\"}]}]}").getOpenGLFilter(app));
        assertTrue(blend[1] instanceof OpenGLBlendFilter);

        try {
            // An unknown filterClass surfaces as FilterCannotAnalyzeException when the tree is
            // built.
            pkg("{\"effect\":[{\"filters\":[{\"filterType\":\"blend\",\"filterClass\":\"NoSuchBlend\"}]}]}").getOpenGLFilter(app);
            fail();
        } catch (FilterCannotAnalyzeException expected) {
        }
        try {
            // A package without "effect" loads but fails with JSONException when the tree is
            // built.
            pkg("{\"name\":\"NoEffect\"}").getOpenGLFilter(app);
            fail();
        } catch (JSONException expected) {
        }
        // A missing file, truncated JSON, an empty colour and an unparseable colour all mark the
        // package corrupted and name it "error".
        for (String config : new String[]{null, "{\"name\": ", "{\"color\": \"\"}", "{\"color\": \"teal-ish\"}"}) {
            Filter broken = pkg(config);
            assertTrue(broken.isCorrupted());
            assertEquals("error", broken.getName());
        }
    }

    @Test
    public void rendererRoutesIntensityAndTakesScreenshots() throws Exception {
        // The surface makes a SurfaceTexture on whatever texture id the renderer hands it and
        // reports a fixed 640x480 source.
        GLRenderer renderer = new GLRenderer(new RenderSurface() {
            SurfaceTexture texture;

            public void setTextureId(int id) {
                texture = new SurfaceTexture(id);
            }

            public SurfaceTexture getSurfaceTexture() {
                return texture;
            }

            public TextureSize getTextureSize() {
                return new TextureSize() {
                    public int getWidth() {
                        return 640;
                    }

                    public int getHeight() {
                        return 480;
                    }
                };
            }

            public void prepare() {
            }

            public void start() {
            }
        });
        final int[] frames = new int[1];
        renderer.setFrameCallback(new FrameCallback() {
            public void onFrameReady() {
                frames[0]++;
            }
        });
        // The GL arguments are null because the renderer's GL calls do nothing here; the view is
        // 40x20.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 40, 20);
        OpenGLFilter group = build("Warm");
        final List<RenderFilterInf> applied = new ArrayList<RenderFilterInf>();
        renderer.addFilterWithCallback(group, new FilterCallback() {
            public void onApplyFinish(RenderFilterInf filter) {
                applied.add(filter);
            }
        });
        final List<Bitmap> shots = new ArrayList<Bitmap>();
        // The 0.5 scale shrinks the 40x20 view to a 20x10 bitmap.
        renderer.queueAfterDraw(new ScreenshotTask(renderer, new ScreenshotCallback() {
            public void onScreenshot(Bitmap bitmap) {
                shots.add(bitmap);
            }
        }, Bitmap.Config.ARGB_8888, 0.5f));
        // The callback fires once, when the second frame comes after the first was drawn.
        renderer.onFrameAvailable(null);
        renderer.onDrawFrame(null);
        renderer.onFrameAvailable(null);
        // Only the second onFrameAvailable fires it.
        assertEquals(1, frames[0]);
        // The callback receives the same group object once the draw has applied it.
        assertSame(group, applied.get(0));
        assertEquals(20, shots.get(0).getWidth());
        assertEquals(10, shots.get(0).getHeight());

        OpenGLFilter[] m = members(group);
        // Index 2 addresses Warm's third stage only; the second stays at 1.
        renderer.setFilterIntensity(2, 0.3f);
        assertEquals(1f, m[1].getIntensity(), 0f);
        assertEquals(0.3f, m[2].getIntensity(), 0f);
        // The global intensity reaches every stage except brightness, which stays at 0.5 because
        // it is not mixed.
        renderer.setIntensity(0.6f);
        assertEquals(0.5f, m[0].getIntensity(), 0f);
        assertEquals(0.6f, m[1].getIntensity(), 0f);
        assertEquals(0.6f, m[2].getIntensity(), 0f);

        renderer.clearFilters();
        OpenGLFilter single = new OpenGLFreedomFilter(-1, true, null);
        renderer.addFilter(single);
        // The draw applies the newly added filter before its intensity is set.
        renderer.onDrawFrame(null);
        // With a lone non-set filter, index 1 addresses that filter itself.
        renderer.setFilterIntensity(1, 0.2f);
        assertEquals(0.2f, single.getIntensity(), 0f);
    }
}
