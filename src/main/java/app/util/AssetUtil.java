/*
 * Reads a text asset as UTF-8 and returns its lines joined with no separators, because readLine
 * drops line endings. A read failure closes the reader and is rethrown as an unchecked
 * RuntimeException.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class AssetUtil {

    private static final Map assetCache = new HashMap();

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String readAssetText(Context context, String fileName) throws IOException {
        StringBuilder builder = new StringBuilder();
        InputStreamReader reader = null;
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf;
            reader = new InputStreamReader(assetManager.open(fileName), StandardCharsets.UTF_8);
            bf = new BufferedReader(reader);
            String text;
            // A file holding "a" and "b" on two lines yields "ab".
            while ((text = bf.readLine()) != null)
                builder.append(text);
            reader.close();
        } catch (IOException e1) {
            if (reader != null) {
                reader.close();
            }
            // Only a failing close can surface as the declared IOException.
            throw new RuntimeException("readAssetConfigJson error:" + e1);
        }
        return builder.toString();
    }
}
