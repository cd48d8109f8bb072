/*
 * Static helpers for the android.hardware.Camera API, plus a query-string builder. openCamera
 * opens the id chosen by findCameraId, findPreviewSize passes the supported sizes to
 * selectPreviewSize, and transformRect and transformPoint pick a private rotate or mirror helper
 * from the horizontal and facing flags. There are no fields, so calls share no state.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 镜头工具类
 */
public final class CameraUtils {
    /**
     * Returns appendTarget as is for null or empty params. Otherwise it adds '?' unless that is
     * already the last character, then key=value pairs joined by '&' in map order, encoding values
     * but not keys; for example "a" with {q: "x y"} in UTF-8 gives "a?q=x+y". An unsupported
     * encoding is caught and the text built so far is returned.
     */
    public static String appendQueryParams(final String appendTarget, Map<String, String> params, String encoding) {
        if (params == null || params.isEmpty()) { // 内容为空
            return appendTarget;
        }
        StringBuilder result = new StringBuilder(appendTarget);
        if (!appendTarget.endsWith("?")) { // 结尾没问号
            result.append('?'); // 添加问号
        }
        try {
            boolean first = true;
            for (Map.Entry<String, String> it : params.entrySet()) {
                if (first) { // 是第一个
                    first = !first;
                } else { // 不是第一个
                    result.append('&'); // 使用and连接
                }
                result.append(it.getKey()); // 添加key
                result.append('='); // 添加=号
                result.append(URLEncoder.encode(it.getValue(), encoding)); // 添加内容
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        return result.toString();
    }

    // 打开镜头
    public static Camera openCamera(final boolean isFront, final CameraInfo cameraInfo) {
        int index = findCameraId(isFront, cameraInfo); // 找镜头id
        if (index >= 0) {
            try {
                return Camera.open(index); // 打开指定id镜头
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    // 按前置或后置选镜头
    public static int findCameraId(final boolean isFront, CameraInfo cameraInfo) {
        int result = -1;
        if (cameraInfo == null) {
            cameraInfo = new CameraInfo();
        }
        final int numberOfCameras = Camera.getNumberOfCameras();
        if (numberOfCameras == 1) {
            result = 0;
            Camera.getCameraInfo(result, cameraInfo);
        } else {
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (isFront) {
                    if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                        result = i;
                        break;
                    }
                } else if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    // 找预览尺寸
    public static Size findPreviewSize(Parameters cameraParameters, int minPreviewWorH, float aspectTolerance, int rotation) {
        List<Size> list = cameraParameters.getSupportedPreviewSizes(); // 支持的预览尺寸
        return selectPreviewSize(list, minPreviewWorH, aspectTolerance, rotation);
    }

    /**
     * aspectTolerance is compared as a target long-to-short ratio. The passed list is sorted and
     * its Size objects are changed in place.
     */
    private  static Size selectPreviewSize(List<Size> list, final int minPreviewWorH, float aspectTolerance, int rotation) {
        // Ascending by original width, so the fallback below returns the entry with the largest
        // original width.
        Collections.sort(list, new Comparator<Size>() { // 排序
            @Override
            public int compare(Size size, Size size1) {
                return compareSizes(size, size1);
            }

            public int compareSizes(Size size, Size size1) {
                return size.width - size1.width;
            }
        });
        List<Size> candidateSizes = new ArrayList<>();
        float aspectTargetValue = 100.0f;
        for (Size it : list) {
            // Swaps the fields of the Size itself, so portrait entries stay landscape after this
            // call.
            if (it.width < it.height) { // 竖向则直接交换宽高
                int width = it.width;
                it.width = it.height;
                it.height = width;
            }
            final int thisWidth = it.width; // 宽
            final int thisHeight = it.height; // 高
            if (thisWidth == thisHeight) { // 相等
                continue; // 跳过
            }
            int maxSize = Math.max(thisWidth, thisHeight);
            if (maxSize < minPreviewWorH) { // 没有设置大
                continue; // 跳过
            }
            // Example with minPreviewWorH 1280: 1280x720 and 1280x960 are both kept. 1920x1080 is
            // kept only if no size was kept before it and both 1920 and 1080 are multiples of
            // rotation.
            if (maxSize == minPreviewWorH) { // 和设置的相等
                candidateSizes.add(it); // 添加
            } else if (candidateSizes.isEmpty()) { // 集合为空
                if (thisWidth % rotation == 0 && thisHeight % rotation == 0) { // 模对齐
                    candidateSizes.add(it); // 添加
                }
            }
        }
        if (candidateSizes.isEmpty()) { // 集合为空
            // This entry may be smaller than minPreviewWorH.
            return list.get(list.size() - 1); // 返回最后一个
        }
        if (candidateSizes.size() == 1) { // 只剩一个
            return candidateSizes.get(0); // 返回它
        }
        int bestPos = 0;
        for (int i = 0; i < candidateSizes.size(); i++) {
            Size candidateSize = candidateSizes.get(i); // 集合处理
            boolean biggerRadio = candidateSize.width > candidateSize.height; // 是否宽更大
            float size = biggerRadio ? (float) candidateSize.width / candidateSize.height : (float) candidateSize.height / candidateSize.width; // 宽高比
            // Ratios are long side over short side after the swap. With target 1.78, 1280x720
            // (1.778) beats 1280x960 (1.333), and ties keep the earlier candidate because the test
            // is strict.
            float radioValue = Math.abs(aspectTolerance - size); // 差值
            if (radioValue < aspectTargetValue) { // 返回更易适应的
                bestPos = i;
                aspectTargetValue = radioValue;
            }
        }
        return candidateSizes.get(bestPos);
    }

    // 旋转rect
    public static Rect transformRect(final Rect rect, int width, int height, final int rotation, boolean isFacingFront, final boolean isHorizontal) {
        Rect result;
        if (isHorizontal) {
            if (isFacingFront) {
                result = rotateRect(rect, width, height, rotation);
            } else {
                result = mirrorRect(rect, width, height, rotation);
            }
        } else if (rotation != 0) {
            switch (rotation) {
                case 90:
                    result = new Rect(height - rect.bottom, rect.left, height - rect.top, rect.right);
                    break;
                default:
                    return rect;
            }
        } else {
            return rect;
        }
        return result;
    }

    /**
     * Rotation 0 swaps the axes, so (10,20,30,40) becomes (20,10,40,30). Rotations 90 and 180
     * share one formula that also flips across width, and 270 flips across both height and width.
     * Other values return the input.
     */
    private static Rect rotateRect(final Rect rect, int width, int height, final int rotation) {
        switch (rotation) {
            case 90:
                return new Rect(rect.top, width - rect.right, rect.bottom, width - rect.left);
            case 180:
                return new Rect(rect.top, width - rect.right, rect.bottom, width - rect.left);
            case 270:
                return new Rect(height - rect.bottom, width - rect.right, height - rect.top, width - rect.left);
            case 0:
                return new Rect(rect.top, rect.left, rect.bottom, rect.right);
        }
        return rect;
    }

    /**
     * Rotations 0 and 270 mirror the rect horizontally within thisWidth and keep its width: with
     * 100, (10,20,30,40) becomes (70,20,90,40). Other rotations return the input.
     */
    private static Rect mirrorRect(final Rect rect, int thisWidth, int height, final int rotation) {
        switch (rotation) {
            case 0:
                return new Rect(thisWidth - rect.right, rect.top, thisWidth - rect.right + rect.width(), rect.bottom);
            case 90:
                return rect;
            case 180:
                return rect;
            case 270:
                return new Rect(thisWidth - rect.right, rect.top, thisWidth - rect.right + rect.width(), rect.bottom);
        }

        return rect;
    }

    // 转点
    public static Point transformPoint(final Point point, int width, int height, final int rotation, boolean isFacingFront, final boolean isHorizontal) {
        Point result;
        if (isHorizontal) {
            if (isFacingFront) {
                result = rotatePoint(point, width, height, rotation);
            } else {
                result = mirrorPoint(point, width, height, rotation);
            }
        } else if (rotation != 0) {
            switch (rotation) {
                case 90:
                    result = new Point(height - point.y, point.x);
                    break;
                default:
                    return point;
            }
        } else {
            return point;
        }
        return result;
    }

    /**
     * Rotation 0 swaps x and y, and 270 maps to (height - y, width - x). Other values return the
     * input instance.
     */
    private static Point rotatePoint(final Point point, int width, int height, final int rotation) {
        switch (rotation) {
            case 0:
                return new Point(point.y, point.x);
            case 90:
                return point;
            case 180:
                return point;
            case 270:
                return new Point(height - point.y, width - point.x);
        }
        return point;
    }

    /**
     * Rotations 0 and 270 mirror x across width, so 30 with width 100 becomes 70. Others return
     * the input.
     */
    private static Point mirrorPoint(final Point point, int width, int height, final int rotation) {
        switch (rotation) {
            case 0:
                return new Point(width - point.x, point.y);
            case 90:
                return point;
            case 180:
                return point;
            case 270:
                return new Point(width - point.x, point.y);
        }
        return point;
    }
}
