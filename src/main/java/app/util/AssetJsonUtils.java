package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Assets 目录 JSON 读取工具，失败返回 null。
 */
public class AssetJsonUtils {

    /**
     * 从 assets 目录下读取 JSON 文件并解析为 JSONArray。
     *
     * @param context   Android Context
     * @param fileName  assets 下的文件名
     * @return JSONArray 解析结果；失败（文件缺失/空/解析异常）时返回 null
     */
    public static JSONArray loadJsonArrayFromAssets(Context context, String fileName) {
        // 参数校验：context / fileName 不能为空
        if (context == null || TextUtils.isEmpty(fileName)) {
          AppLogger.logError("==>JsonAssetsUtils", "参数不能为空");
            return null;
        }

        try {
            // 1. 获取 AssetManager 从 assets 目录读取
            InputStream inputStream = context.getAssets().open(fileName);
            // 2. 读取文件内容为字符串（UTF-8 编码）
            String json = readStream(inputStream);
            // 3. 关闭流
            inputStream.close();

            if (TextUtils.isEmpty(json)) {
              AppLogger.logError("==>JsonAssetsUtils", "读取文件内容为空: " + fileName);
                return null;
            }
            // 4. 解析 JSON 字符串为 JSONArray
            return new JSONArray(json);
        } catch (IOException e) {
          AppLogger.logError("==>JsonAssetsUtils", "读取JSON文件失败(IO): " + fileName + ", 错误: " + e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
          AppLogger.logError("==>JsonAssetsUtils", "解析JSON文件失败(JSON): " + fileName + ", 错误: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
          AppLogger.logError("==>JsonAssetsUtils", "未知错误: " + fileName + ", 错误: " + e.getMessage());
            e.printStackTrace();
        }
        // 失败统一返回 null
        return null;
    }

    /**
     * 输入流按行读取为 UTF-8 字符串（行与行之间不保留换行符）。
     *
     * @param inputStream 输入流（来自 assets）
     * @return 读取到的字符串内容
     * @throws IOException IO 异常
     */
    public static String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }

}
