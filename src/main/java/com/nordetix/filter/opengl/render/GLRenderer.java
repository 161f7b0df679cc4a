/*
 * Pulls frames from a RenderSurface's SurfaceTexture into an external OES texture, copies each
 * frame into an offscreen framebuffer, and then runs each registered filter over that copy before
 * the output texture is passed on. Calls from other threads become Runnables on pendingTasks,
 * which are drained at the start of onDrawFrame, so texture, framebuffer and filter setup queued
 * this way runs with the GL context current. Tasks on postDrawTasks run after each drawn frame,
 * and release frees GL objects there. onFrameAvailable only sets frameAvailable under frameLock,
 * and the draw pass later latches the frame with updateTexImage. onSurfaceCreated must run before
 * any frame is drawn, because it creates the texture, the shader program and the quad buffers.
 */
package com.nordetix.filter.opengl.render;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;

import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.Texture2dProgram;
import com.nordetix.filter.opengl.filter.FilterGroup;
import com.nordetix.filter.opengl.filter.RenderFilterGroupInf;
import com.nordetix.filter.opengl.filter.RenderFilterInf;
import com.nordetix.filter.opengl.source.FrameCallback;
import com.nordetix.filter.opengl.source.RenderSurface;
import com.nordetix.filter.opengl.source.TextureSize;
import com.nordetix.filter.opengl.utils.GlConstants;
import com.nordetix.filter.opengl.utils.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

public class GLRenderer implements SurfaceTexture.OnFrameAvailableListener, RendererControl {

    /**
     * Set by onFrameAvailable and cleared by the draw pass. Every later read and write happens
     * inside frameLock, so a frame flagged while a draw is latching is not lost.
     */
    Boolean frameAvailable = false;
    private final Object frameLock = new Object();
    /**
     * The constructor wraps this in a synchronized list. List order is draw order, because
     * onDrawFrame walks the list front to back.
     */
    List<RenderFilterInf> filters = new ArrayList<>();
    SurfaceTexture surfaceTexture;
    FullFrameRect glDrawer;
    TextureSize sizeProvider;
    /**
     * The source texture is an external OES texture, so it is bound on this target and the
     * fragment shader samples it with samplerExternalOES.
     */
    private static int textureTarget = GL_TEXTURE_EXTERNAL_OES;
    private static float[] identityMatrix = new float[16];
    /**
     * Passes each quad corner through uMVPMatrix, which is loaded with the identity, and
     * transforms each texture coordinate by uSTMatrix, keeping only x and y.
     */
    private final String vertexShaderCode =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uSTMatrix;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "  gl_Position = aPosition*uMVPMatrix;\n" +
                    "  vTextureCoord =(uSTMatrix * aTextureCoord).xy;\n" +
                    "}\n";
    /**
     * Samples the external texture, which needs the GL_OES_EGL_image_external extension directive
     * as its first line.
     */
    private final String fragmentShaderCode =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "uniform samplerExternalOES sTexture;\n" +
                    "void main() {\n" +
                    "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
                    "}\n";
    /**
     * In triangle-strip order these four corners form two triangles that together cover all of
     * clip space.
     */
    private final float[] vertexCoords = new float[]{
            // X, Y
            -1.0f, -1.0f, // bottom left
            1.0f, -1.0f, // bottom right
            -1.0f, 1.0f, // top left
            1.0f, 1.0f // top right
    };
    /**
     * Stays -1 until initTexture runs, and onDrawFrame skips all drawing while it is -1.
     */
    int textureId = -1;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private float[] stMatrix = new float[16];
    private float[] mvpMatrix = new float[16];
    private int program;
    private RenderSurface surface;
    private int positionHandle;
    private int texCoordHandle;
    private int textureHandle;
    private int stMatrixHandle;
    private int mvpMatrixHandle;
    int viewWidth;
    int viewHeight;
    private float rotation;
    private int fboWidth;
    private int fboHeight;
    /**
     * -1 means the framebuffer has not been created, and deleteFramebuffers uses that to skip it.
     */
    private int offscreenFramebuffer = -1;
    /**
     * Colour attachment of offscreenFramebuffer, holding the copied source frame that every filter
     * reads.
     */
    int offscreenTexture = -1;
    private int outputFramebuffer = -1;
    /**
     * Colour attachment of outputFramebuffer, which FilterGroup filters draw into. This texture is
     * passed on after the filter pass.
     */
    int outputTexture = -1;
    /**
     * Tasks may come from any thread, and each access is guarded by the queue's own monitor. They
     * are drained at the start of the next onDrawFrame.
     */
    private Queue<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Drained only after a frame is actually drawn, that is, only once textureId is no longer -1.
     */
    private Queue<Runnable> postDrawTasks = new LinkedList<>();
    private FrameCallback frameCallback;
    /**
     * Counts frames that arrived while no frame was waiting, so several arrivals before one draw
     * count once.
     */
    int pendingFrames = 0;
    /**
     * Normalized source region, from 0 to 1 on each axis. The full frame is (0, 0, 1, 1).
     */
    RectF cropRect;
    private ErrorListener errorListener;

    /**
     * Turns filters into a synchronized list before anything can be added, then records the
     * source. No GL objects are created here; they are created in onSurfaceCreated.
     */
    public GLRenderer(RenderSurface surface) {
        cropRect = new RectF(0, 0, 1, 1);
        filters = Collections.synchronizedList(filters);
        bindSource(surface);
    }

    /**
     * Stores the surface and its size provider and clears frameAvailable, so a flag left over from
     * the previous source does not trigger a latch.
     */
    private void bindSource(RenderSurface surface) {
        this.surface = surface;
        this.sizeProvider = this.surface.getTextureSize();
        synchronized (frameLock) {
            frameAvailable = false;
        }
    }

    /**
     * Queued to the GL thread because it creates a texture and framebuffers. bindSource must set
     * surface before initTexture passes the new texture id to it, and the framebuffers are rebuilt
     * before filters hear the new size.
     */
    @Override
    public void setSource(final RenderSurface surface) {
        queueOnGlThread(new Runnable() {
            @Override
            public void run() {
                bindSource(surface);
                initTexture();
                initOffscreenBuffers(fboWidth, fboHeight);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    notifyTextureSizeChange();
                }
            }
        });
    }

    /**
     * Fires onFrameReady only when the counter is exactly 2, so counts of 1, 2 and 3 give a single
     * call, at 2. It is called from onFrameAvailable while frameLock is held.
     */
    final void notifyCallback() {

        if (pendingFrames == 2 && frameCallback != null) {
            frameCallback.onFrameReady();
        }
    }

    /**
     * glVertexAttribPointer reads client memory, so the coordinates go into a direct buffer in
     * native byte order, 8 floats × 4 bytes = 32 bytes. Position is reset to 0 so reading starts
     * at the first vertex.
     */
    private void createVertexBuffer() {
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexCoords)
                .position(0);
    }

    /**
     * Same layout as the vertex buffer. Replacing the field means the next draw uses the new
     * coordinates.
     */
    private void createTexCoordBuffer(float[] texCoords) {
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(texCoords)
                .position(0);
    }

    private void resetTransform() {

    }

    /**
     * Queued so that init and initBuffer run with the GL context current, and a null filter is
     * ignored. The filter is mirrored vertically and gets the source size when a surface is bound.
     * Its buffers get the current offscreen size, which is 0 × 0 until initOffscreenBuffers has
     * run. It is appended, so it draws after every earlier filter.
     */
    @Override
    public void addFilter(final RenderFilterInf filter) {
        queueOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.setMirrorVertical(true);
                    if (GLRenderer.this.surface != null) {
                        filter.setSourceSize(sizeProvider.getWidth(),
                                sizeProvider.getHeight());
                    }
                    filter.init();
                    filter.initBuffer(fboWidth, fboHeight);
                    filters.add(filter);
                }
            }
        });
    }

    /**
     * Same setup as addFilter. The callback runs on the GL thread once the filter is in the list,
     * and a null filter skips the callback as well.
     */
    @Override
    public void addFilterWithCallback(final RenderFilterInf filter, final FilterCallback callback) {
        queueOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.setMirrorVertical(true);
                    if (GLRenderer.this.surface != null) {
                        filter.setSourceSize(sizeProvider.getWidth(),
                                sizeProvider.getHeight());
                    }
                    filter.init();
                    filter.initBuffer(fboWidth, fboHeight);
                    filters.add(filter);
                    callback.onApplyFinish(filter);
                }
            }
        });

    }

    /**
     * Destroys each filter on the GL thread before emptying the list, so no filter is dropped
     * while its resources are still allocated.
     */
    @Override
    public void clearFilters() {
        queueOnGlThread(new Runnable() {
            @Override
            public void run() {
                for (RenderFilterInf f : filters) {
                    f.destroy();
                }
                filters.clear();
            }
        });
    }

    /**
     * Creates every object bound to the context. Filters already in the list are initialised again
     * here, which matters when the context is recreated and their earlier GL objects no longer
     * exist.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        glDisable(GL_DEPTH_TEST);
        initTexture();
        initProgram();
        createVertexBuffer();
        updateVertexCoords();
        for (RenderFilterInf f : filters) {
            f.init();
        }
        com.faceunity.a.a().b();
        glDrawer = new FullFrameRect(new Texture2dProgram(
                Texture2dProgram.ProgramType.TEXTURE_2D));
    }

    /**
     * Generates the texture the source writes into and binds it on the external target. This
     * renderer is registered as the frame listener before prepare and start run. If start throws,
     * the failure goes to the error listener and is not rethrown.
     */
    final void initTexture() {
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        textureId = textures[0];
        glBindTexture(textureTarget, textureId);

        surface.setTextureId(textureId);
        surfaceTexture = surface.getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(this);
        surface.prepare();
        try {
            surface.start();
        } catch (Exception e) {
            e.printStackTrace();
            reportError(1000000);
        }

    }

    /**
     * Does nothing when no listener has been set.
     */
    private void reportError(int code) {
        if (errorListener != null) {
            errorListener.onError(code);
        }
    }

    /**
     * Looks up the attribute and uniform handles once by the names used in the shader strings, and
     * every draw in drawTextureToFramebuffer reuses them.
     */
    private void initProgram() {
        program = OpenGlUtils.createProgram(vertexShaderCode, fragmentShaderCode);
        texCoordHandle = glGetAttribLocation(program, "aTextureCoord");
        positionHandle = glGetAttribLocation(program, "aPosition");
        textureHandle = glGetUniformLocation(program, "sTexture");
        stMatrixHandle = glGetUniformLocation(program, "uSTMatrix");
        mvpMatrixHandle = glGetUniformLocation(program, "uMVPMatrix");
    }

    /**
     * Records the view size used by the getters and by the final viewport in onDrawFrame. Filters
     * hear this size here, but onDrawFrame later tells them the framebuffer size every frame.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        glViewport(0, 0, width, height);
        notifyViewChange(width, height);
        resetTransform();
        com.faceunity.a.a().b(width, height);
    }

    private void notifyViewChange(int width, int height) {
        for (RenderFilterInf filter : filters) {
            filter.onViewChange(width, height);
        }
    }

    /**
     * Scales the source size by the crop region and swaps the sides for quarter turns. For
     * example, 1280 × 720 with a crop height of 0.5 gives 1280 × 360, and at 90 degrees that
     * becomes 360 × 1280.
     */
    final void notifyTextureSizeChange() {
        int adjustedWidth = Math.round(sizeProvider.getWidth() * cropRect.width());
        int adjustedHeight = Math.round(sizeProvider.getHeight() * cropRect.height());

        if (rotation == 90 || rotation == 270) {
            int t = adjustedWidth;
            adjustedWidth = adjustedHeight;
            adjustedHeight = t;
        }
        for (RenderFilterInf filter : filters) {
            filter.onTextureSizeChange(adjustedWidth, adjustedHeight);
        }
    }

    @Override
    @SuppressLint("WrongCall")
    public void onDrawFrame(GL10 gl) {
        // Tasks run while the queue's lock is held. A task that queues another task on the same
        // thread re-enters the lock, and the new task runs in this same loop, while other threads
        // block until the drain finishes.
        synchronized (pendingTasks) {
            while (pendingTasks.size() > 0) {
                pendingTasks.poll()
                        .run();
            }
        }
        // Nothing is drawn, and post-draw tasks wait, until initTexture has produced a texture.
        if (textureId != -1) {
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            // The copy pass and the filter passes work at the offscreen framebuffer size, not at
            // the view size.
            glViewport(0, 0, fboWidth, fboHeight);
            drawTextureToFramebuffer(textureId, vertexBuffer, texCoordBuffer);
            for (RenderFilterInf filter : filters) {
                filter.onViewChange(fboWidth, fboHeight);
                filter.setSourceTexture(offscreenTexture);
                // FilterGroup filters are mirrored again every frame and write into
                // outputFramebuffer. Other filters draw through onDraw.
                if (filter instanceof FilterGroup) {
                    filter.setMirrorVertical(true);
                    ((FilterGroup) filter).onDrawIntoBuffer(offscreenTexture, outputFramebuffer);
                } else {
                    filter.onDraw(offscreenTexture);
                }
            }
            // Restores the view-sized viewport before the output step.
            glViewport(0, 0, viewWidth, viewHeight);

            com.faceunity.a.a().a(outputTexture, stMatrix);

            // These tasks run after the frame's draw calls, so GL objects they delete are no
            // longer needed by this frame.
            synchronized (postDrawTasks) {
                while (!postDrawTasks.isEmpty()) {
                    postDrawTasks.poll()
                            .run();
                }
            }
        }
    }

    /**
     * GL objects are freed in a post-draw task, which runs on the GL thread after the next frame
     * that is drawn with a texture. If no such frame follows, the task never runs. Filters are
     * destroyed before the list is cleared.
     */
    @Override
    public void release() {

        com.faceunity.a.a().c();

        queueAfterDraw(new Runnable() {
            @Override
            public void run() {

                for (RenderFilterInf f : filters) {
                    f.destroy();
                }
                deleteFramebuffers();
                glDeleteTextures(3, new int[]{textureId, offscreenTexture, outputTexture}, 0);
                glDeleteProgram(program);
                filters.clear();
            }
        });
    }

    /**
     * Callable from any thread. The task runs at the start of the next onDrawFrame, in the order
     * it was queued.
     */
    public void queueOnGlThread(Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.add(runnable);
        }
    }

    /**
     * Callable from any thread. The lock keeps adds from racing the drain at the end of
     * onDrawFrame.
     */
    @Override
    public void queueAfterDraw(Runnable runnable) {
        synchronized (postDrawTasks) {
            postDrawTasks.add(runnable);
        }
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = 0;
        setCropRect(cropRect);
    }

    /**
     * Builds two framebuffers of the same size, each with an RGBA texture as colour attachment.
     * The copied source frame goes into offscreenFramebuffer and FilterGroup output goes into
     * outputFramebuffer. The size is stored in fboWidth and fboHeight last, and addFilter and the
     * draw pass read it from there.
     */
    private void initOffscreenBuffers(int width, int height) {
        Math.abs(rotation);
        width = com.faceunity.a.a().b;
        height = com.faceunity.a.a().c;
        // Create a texture for offscreen drawing.
        createFramebuffer(width, height);
        offscreenTexture = createEmptyTexture(width, height);
        glFramebufferTexture2D(GL_FRAMEBUFFER,
                GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                offscreenTexture,
                0);
        // Unbinding after each attachment keeps later draws from landing in this framebuffer by
        // accident.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        int[] fbos = new int[1];
        glGenFramebuffers(fbos.length, fbos, 0);
        outputFramebuffer = fbos[0];
        glBindFramebuffer(GL_FRAMEBUFFER, outputFramebuffer);
        outputTexture = createEmptyTexture(width, height);
        glFramebufferTexture2D(GL_FRAMEBUFFER,
                GL_COLOR_ATTACHMENT0,
                GL_TEXTURE_2D,
                outputTexture,
                0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        fboWidth = width;
        fboHeight = height;
    }

    /**
     * Leaves the new framebuffer bound, because the next glFramebufferTexture2D call in
     * initOffscreenBuffers attaches to whichever framebuffer is bound.
     */
    private void createFramebuffer(int width, int height) {
        int[] fbos = new int[1];
        glGenFramebuffers(fbos.length, fbos, 0);
        offscreenFramebuffer = fbos[0];
        glBindFramebuffer(GL_FRAMEBUFFER, offscreenFramebuffer);
    }

    /**
     * Allocates storage by uploading a zeroed direct buffer of width × height × 4 bytes, so the
     * texture starts out transparent black. For 720 × 1280 that is 3,686,400 bytes. Clamping keeps
     * border samples from wrapping around, and the texture is unbound before its id is returned.
     */
    private int createEmptyTexture(int width, int height) {
        int[] pixels = new int[width * height];
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        glBindTexture(GL_TEXTURE_2D, textures[0]);
        glTexImage2D(GL_TEXTURE_2D, 0,
                GL_RGBA, width, height, 0,
                GL_RGBA, GL_UNSIGNED_BYTE,
                ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer());
        glTexParameterf(GL_TEXTURE_2D,
                GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D,
                GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D,
                GL_TEXTURE_MAG_FILTER,
                GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D,
                GL_TEXTURE_MIN_FILTER,
                GL_LINEAR);
        glBindTexture(GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /**
     * Draws the given texture as a full-screen quad into offscreenFramebuffer, after latching the
     * newest source frame. Both attributes use two floats per vertex, the texture is sampled from
     * unit 0, and both matrix uniforms receive the identity.
     */
    public void drawTextureToFramebuffer(int texture, FloatBuffer mVertexBuffer,
                                         FloatBuffer texCoordBuffer) {
        glBindFramebuffer(GL_FRAMEBUFFER, offscreenFramebuffer);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // updateTexImage needs the GL context, so it runs here and not in onFrameAvailable. An
        // exception is swallowed, and the previous texture contents are drawn. The flag is cleared
        // so the next frame counts again.
        synchronized (frameLock) {
            if (frameAvailable) {
                frameAvailable = false;
                if (surfaceTexture != null) {
                    try {
                        surfaceTexture.updateTexImage();
                        surfaceTexture.getTransformMatrix(stMatrix);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        glUseProgram(program);
        // Rewinding makes glVertexAttribPointer read from the first float, whatever position an
        // earlier use left behind.
        mVertexBuffer.position(0);
        glVertexAttribPointer(positionHandle, 2, GL_FLOAT, false, 0, mVertexBuffer);
        glEnableVertexAttribArray(positionHandle);

        texCoordBuffer.position(0);
        glVertexAttribPointer(texCoordHandle, 2, GL_FLOAT, false, 0, texCoordBuffer);
        glEnableVertexAttribArray(texCoordHandle);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(textureTarget, texture);
        glUniform1i(textureHandle, 0);
        Matrix.setIdentityM(mvpMatrix, 0);
        glUniformMatrix4fv(stMatrixHandle, 1, false, mvpMatrix, 0);
        glUniformMatrix4fv(mvpMatrixHandle, 1, false, this.mvpMatrix, 0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        // Disabling the arrays and rebinding the default framebuffer leaves the filters starting
        // from default state.
        glDisableVertexAttribArray(positionHandle);
        glDisableVertexAttribArray(texCoordHandle);
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    /**
     * SurfaceTexture may call this on any thread, so it only touches the flag under frameLock. A
     * frame that arrives while another is still flagged is not counted, so two arrivals before one
     * draw raise pendingFrames by 1.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (frameLock) {
            if (!frameAvailable) {
                pendingFrames++;
                notifyCallback();
            }
            frameAvailable = true;
        }
    }

    /**
     * -1 means the framebuffer was never created, so it is skipped. Release deletes the attached
     * textures separately.
     */
    final void deleteFramebuffers() {
        if (offscreenFramebuffer != -1) {
            glDeleteFramebuffers(1, new int[]{offscreenFramebuffer}, 0);
        }

        if (outputFramebuffer != -1) {
            glDeleteFramebuffers(1, new int[]{outputFramebuffer}, 0);
        }
    }

    /**
     * Applies to the first filter in the list. It runs on the caller's thread rather than being
     * queued, and it throws IndexOutOfBoundsException while the list is empty.
     */
    @Override
    public void setIntensity(float intensity) {
        applyIntensity(0, intensity);
    }

    /**
     * Targets an inner filter of the first filter in the list.
     */
    @Override
    public void setFilterIntensity(int index, float intensity) {
        setGroupIntensity(0, index, intensity);
    }

    public void applyIntensity(int filterIndex, float intensity) {
        filters.get(filterIndex)
                .setSpecIntensity(intensity);
    }

    /**
     * A group sets the intensity of its inner filter at filterIndex. Any other filter ignores
     * filterIndex and takes the intensity as a whole.
     */
    public void setGroupIntensity(int groupIndex, int filterIndex, float intensity) {
        RenderFilterInf filter = filters.get(groupIndex);
        if (filter instanceof RenderFilterGroupInf) {
            ((RenderFilterGroupInf) filter).setSpecIntensity(filterIndex, intensity);
        } else {
            filter.setSpecIntensity(intensity);
        }
    }

    /**
     * Read by notifyCallback on the frame-listener thread.
     */
    @Override
    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    /**
     * Replaces texCoordBuffer with a new buffer, and the next draw picks it up.
     */
    private void updateVertexCoords() {
        createTexCoordBuffer(GlConstants.TEXTURE_COORDS);
    }

    @Override
    public void setCropRect(RectF rect) {
        rect.set(0, 0, 1,1);
        if (!rect.isEmpty()) {
            cropRect.set(rect);
            updateVertexCoords();

            // The size recalculation reaches into filters, so it is queued to run on the GL
            // thread.
            queueOnGlThread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        notifyTextureSizeChange();
                    }
                }
            });
        }
    }

    @Override
    public int getViewWidth() {
        return viewWidth;
    }

    @Override
    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
