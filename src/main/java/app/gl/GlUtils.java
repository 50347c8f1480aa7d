/*
 * Small OpenGL ES 2.0 helpers: one compiles a shader from source text, and the other sets
 * filtering and edge clamping on the bound texture.
 */
package app.gl;

import android.opengl.GLES20;

import timber.log.Timber;

public class GlUtils {
    public static final String TAG = "a";

    /**
     * Returns the new shader handle, or 0 when GL_COMPILE_STATUS reports failure; on failure the
     * driver's info log is logged first.
     */
    public static int compileShader(String shader, int type) {
        final int[] result = new int[1];

        int shaderHandler = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shaderHandler, shader);
        GLES20.glCompileShader(shaderHandler);

        GLES20.glGetShaderiv(shaderHandler, GLES20.GL_COMPILE_STATUS, result, 0);

        if (result[0] == 0) {
            Timber.tag(TAG).d("Load Shader Failed Compilation %s", GLES20.glGetShaderInfoLog(shaderHandler));
            return 0;
        }

        return shaderHandler;
    }

    public static void setTextureParams(int target, int magFilter, int minFilter) {
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        // Both axes clamp to the edge, so coordinates outside 0..1 sample the border texel instead
        // of wrapping.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

}
