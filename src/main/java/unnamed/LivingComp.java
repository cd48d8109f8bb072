/*
 * Runs a liveness check as an ordered list of action steps over camera frames. configure builds
 * the steps (configureCustom follows it in custom mode) and resets state; this must happen before
 * processFrame, which reads steps[stepIndex]. Each frame is wrapped in the shared image buffer and
 * passes face, eye and rect-stability checks. It then drives the current step from idle to holding
 * to waiting to passed, and advanceStep sets success after the last step. A best-quality frame is
 * kept for the success JPEG. Any non-null result makes later frames return immediately.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.face.bsdk.FVSdk;
import com.face.bsdk.FVSdk.FVLivingMode;
import com.face.bsdk.FVSdk.FVLivingResult;
import com.face.bsdk.FVSdk.FVLivingType;
import com.face.bsdk.FVSdk.FVSafeMode;
import com.face.bsdk.exception.PoseException;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Implements PermissionListener so checkPermission can pass this instance to the permission
 * request and receive the answer in onPermissionResult.
 */
public class LivingComp implements PermissionListener {

    // 当前活体检测步骤序号
    private int stepIndex;
    // 活体检测步骤列表
    private LivenessAction[] steps;
    // 安全模式与活体模式
    private FVSafeMode safeMode;
    /**
     * In custom mode configure skips building steps, and configureCustom builds them only when
     * this is already the custom mode.
     */
    private FVLivingMode livingMode;
    // 步骤列表中是否包含眨眼动作
    private boolean containsBlink;
    // 业务层回调监听器
    private FVSdk.LivingCallback listener;
    // 提取最优帧图像数据
    private byte[] bestFaceData;
    /**
     * Raw copy of the highest-scoring frame so far; it is compressed as NV21 into the success
     * image, and bestFaceData is the encoded face block that goes with it.
     */
    private byte[] bestFrameData;
    /**
     * Quality score of bestFrameData, reset to 0 per run; a new frame replaces it only when none
     * is stored or its score is strictly higher.
     */
    private float bestScore;
    // SDK活体检测结果
    private FVLivingResult result;
    // 用于判断人脸检测是否稳定
    private Rect trackRect;
    // 是否识别到人眼
    private boolean eyeDetected;
    /**
     * Consecutive-frame counters that a usable single-face frame clears; reaching 3 ends the run.
     */
    private int multiFaceCount, noFaceCount;
    // 弱光补偿标记
    private boolean gammaApplied;
    /**
     * Sliding window of recent blink readings that updateBestFrame uses to decide on gamma
     * correction; it never holds more than 15 entries.
     */
    private Vector<Integer> blinkStates;

    private FVSdk sdk;
    private FaceGrabber grabber;
    private ImageBuffer imageBuffer;
    /**
     * Length of the current run of backlit frames, which drives when onBacklight is called.
     */
    private int backlightCount;

    /**
     * When non-null, tryExtractFrame hands it the extracted face data of each frame that passes
     * the face and eye checks.
     */
    private FVSdk.FaceDataCallback faceDataListener;
    /**
     * permissionRequested blocks a second request while one is outstanding; permissionPending is
     * true from resetState until an answer arrives; permission 1 means allowed and any other value
     * makes checkPermission stop the run.
     */
    private boolean permissionRequested;
    private boolean permissionPending;
    private int permission;

    /**
     * Creates the native grabber and buffer once per instance; after release() they are null and
     * processFrame returns at its first check.
     */
    public LivingComp(FVSdk sdk, FVSdk.LivingCallback listener) {
        this.sdk = sdk;
        this.listener = listener;
        blinkStates = new Vector<>(15);

        // 构建用于人脸检测的帮助类
        imageBuffer = new ImageBuffer();
        grabber = new FaceGrabber();
        grabber.Create(0, "");
        grabber.SetGrabberParam(8, 2, 2);
    }

    /**
     * For any non-custom mode, builds the steps from the mode's action list with one hold interval
     * and operate delay shared by all of them, then resets per-run state; in custom mode it only
     * records the modes.
     */
    public void configure(long holdInterval, long operateDelay, FVLivingMode mode, FVSafeMode safeMode) {
        this.livingMode = mode;
        this.safeMode = safeMode;
        if (mode != FVLivingMode.FVLivingCustomedMode) {
            steps = LivenessAction.createWithTimes(buildActions(mode), safeMode, holdInterval, operateDelay);
            resetState();
        }
    }

    /**
     * Takes effect only after configure has set custom mode; the lists give each step its action
     * and timing.
     */
    public void configureCustom(List<FVLivingType> actions, List<Long> holdIntervals, List<Long> operateDelays) {
        if (livingMode == FVLivingMode.FVLivingCustomedMode) {
            steps = LivenessAction.createFromLists(actions, safeMode, holdIntervals, operateDelays);
            resetState();
        }
    }

    public void setListener(FVSdk.LivingCallback listener) {
        this.listener = listener;
    }

    /**
     * Starts a new run: a non-custom mode gets a freshly shuffled action list whose timings are
     * taken from the old first step as a template, while custom mode keeps its steps; both then
     * reset state, which needs steps to be non-null.
     */
    public void refresh() {
        if (livingMode != FVLivingMode.FVLivingCustomedMode) {
            LivenessAction[] old = steps;
            LivenessAction first;
            if (old != null) {
                first = old[0];
            } else {
                first = null;
            }
            steps = LivenessAction.createWithTemplate(buildActions(livingMode), safeMode, first);
        }
        resetState();
    }

    public boolean hasListener() {
        return listener != null;
    }

    /**
     * Returns blink first, followed by index actions picked at random from smile, left, right and
     * shake: fast mode adds 1, base 2, standard 3, and advanced or any other mode all 4.
     */
    private static List<FVLivingType> buildActions(FVLivingMode mode) {
        int index;
        if (mode == FVLivingMode.FVLivingFastMode) {
            index = 0;
        } else if (mode == FVLivingMode.FVLivingBaseMode) {
            index = 1;
        } else if (mode == FVLivingMode.FVLivingStandardMode) {
            index = 2;
        } else if (mode == FVLivingMode.FVLivingAdvancedMode) {
            index = 4;
        } else {
            index = 4;
        }
        ArrayList<FVLivingType> result = new ArrayList<>(index + 1);
        // 眨眼动作必须有
        result.add(FVLivingType.FVLivingBlink);
        if (index > 0) {
            // 其他动作随机
            List<FVLivingType> more = new ArrayList<>(3);
            more.add(FVLivingType.FVLivingSmile);
            more.add(FVLivingType.FVLivingFaceToLeft);
            more.add(FVLivingType.FVLivingFaceToRight);
            more.add(FVLivingType.FVLivingShake);
            Collections.shuffle(more);
            // Example for standard mode: the shuffled list [Shake, Left, Smile, Right] becomes
            // [Shake, Smile, Left, Right], so the chosen extras are Shake and then Smile.
            if (index == 2) {
                // 如果第一个随机动作是转头或摇头，则把微笑动作换到第二位
                if (more.get(0) == FVLivingType.FVLivingFaceToLeft
                        || more.get(0) == FVLivingType.FVLivingFaceToRight
                        || more.get(0) == FVLivingType.FVLivingShake) {
                    int size = more.size();
                    for (int i = 1; i < size; i++) {
                        if (more.get(i) == FVLivingType.FVLivingSmile) {
                            if (i > 1) {
                                FVLivingType tmp = more.get(1);
                                more.set(1, more.get(i));
                                more.set(i, tmp);
                            }
                            break;
                        }
                    }
                }
            } else if (index == 4) {
                // 寻找左右转头的位置，确保向右转头排在向左转头之前
                int k = more.size();
                // i ends at the position of the right turn and j at the left turn; the swap puts
                // the right turn first, e.g. [Left, Smile, Right, Shake] becomes [Right, Smile,
                // Left, Shake].
                int i = 0;
                int j = 0;
                for (int l = 0; l < k; l++) {
                    if (more.get(l) == FVLivingType.FVLivingFaceToLeft) {
                        j = l;
                    } else if (more.get(l) == FVLivingType.FVLivingFaceToRight) {
                        i = l;
                    }
                }
                if (i > j) {
                    FVLivingType tmp = more.get(i);
                    more.set(i, more.get(j));
                    more.set(j, tmp);
                }
            }
            // With four extras and index 4 all of them are used; otherwise the first index entries
            // of the reordered list are taken.
            if (more.size() > index) {
                result.addAll(more.subList(0, index));
            } else {
                result.addAll(more);
            }
        }
        return result;
    }

    /**
     * Clears each step and every per-run field and rescans the steps for a blink action;
     * permission is assumed granted, with a request pending until onPermissionResult answers.
     */
    private void resetState() {
        permission = 1;
        permissionPending = true;
        stepIndex = 0;
        containsBlink = false;
        LivenessAction[] arr = steps;
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            LivenessAction step = arr[i];
            FVLivingType action = step.getLivingType();
            step.reset();
            // Once a blink step is found, the flag stays true for the rest of the scan.
            if (!containsBlink) {
                containsBlink = action == FVLivingType.FVLivingBlink;
            }
        }
        eyeDetected = false;
        trackRect = null;
        bestFrameData = null;
        bestFaceData = null;
        result = null;
        multiFaceCount = 0;
        noFaceCount = 0;
        bestScore = 0;
        gammaApplied = false;
        blinkStates.clear();
        backlightCount = 0;
    }

    /**
     * After this, processFrame returns at once; tryExtractFrame fails inside its try block and
     * returns false.
     */
    public void release() {
        sdk = null;
        listener = null;
        steps = null;
        trackRect = null;
        bestFrameData = null;
        bestFaceData = null;

        // 释放底层资源
        if (grabber != null) {
            grabber.Release();
            grabber = null;
        }
        if (imageBuffer != null) {
            imageBuffer.Release();
            imageBuffer = null;
        }
    }

    /**
     * Handles one camera frame for the current step; on the paths through the try block the frame
     * array is detached from the shared buffer in finally. After the try block, any non-null
     * result leads to a report and onLivingResult: success sends the best frame as a JPEG, and
     * other results send a null image.
     */
    public void processFrame(byte[] imageData, FrameSize size, int orientation) {
        // 当前活体检测结束，忽略一切后续数据
        if (result != null || grabber == null) {
            return;
        }
        // 当前步骤已通过
        LivenessAction currentStep = steps[stepIndex];
        if (currentStep.isPassed()) {
            return;
        }
        // ImageBuffer将byte[]类型的图像数据封装为SDK识别所需的图像格式
        try {
            if (currentStep.isTimedOut()) {
                endWithResult(FVLivingResult.FVLivingTimeout);
                return;
            }
            imageBuffer.AttachByteArray(imageData, ImageBuffer.e, size.width, size.height, 0);
            // Only slot 0 is read below.
            FaceData[] faceDataArray = new FaceData[2];
            faceDataArray[0] = new FaceData();
            faceDataArray[1] = new FaceData();
            int count = grabber.FaceDetection(imageBuffer, faceDataArray, 1);
            // The listener sees every detection count, including zero.
            listener.onFaceDetected(sdk, count, faceDataArray[0].rect);
            checkBacklight(count, faceDataArray[0]);
            if (count > 1) {
                // In low safe mode a frame with several faces is not rejected and continues with
                // the first face.
                if (safeMode != FVSafeMode.FVSafeLowMode) {
                    multiFaceCount++;
                    imageBuffer.DetachByteArray(imageData);
                    // The equality check fires once, on the third consecutive multi-face frame;
                    // the failure then sets result, and later frames return early.
                    if (multiFaceCount == 3) {
                        failWithMessage("Interrupted for more face");
                    }
                    return;
                }
            } else if (count < 1) {
                // 无人脸
                imageBuffer.DetachByteArray(imageData);
                // A lost face counts only after eyes have been found once in this run, so frames
                // before the user appears never end it.
                if (eyeDetected) {
                    noFaceCount++;
                    if (noFaceCount == 3) {
                        endWithResult(FVLivingResult.FVLivingNotFoundFace);
                    }
                }
                return;
            }
            // Reached with exactly one face, or several in low safe mode, so both streaks start
            // over.
            multiFaceCount = 0;
            noFaceCount = 0;

            FaceData faceData = faceDataArray[0];
            if (faceData.rect.isEmpty()) {
                // 人脸区域为空
                imageBuffer.DetachByteArray(imageData);
                return;
            }
            // 根据人脸朝向换算角度
            orientation = FaceImageUtils.orientationToDegrees(faceData.roll);
            if (!grabber.EyeDetection(imageBuffer, faceData) || FaceImageUtils.hasInvalidPoints(faceData)) {
                imageBuffer.DetachByteArray(imageData);
                return;
            }

            eyeDetected = true;
            if (currentStep.isPassed()) {
                imageBuffer.DetachByteArray(imageData);
                return;
            }
            // The face rect must overlap the previously accepted rect by at least 60% in width and
            // height; otherwise the whole run fails.
            if (!acceptFaceRect(faceData)) {
                imageBuffer.DetachByteArray(imageData);
                failWithMessage("Interrupted for Rect invalid");
                return;
            }

            listener.onFaceTracked(sdk, faceData.rect, faceData.points, faceData.scores);
            FVLivingType type = currentStep.getLivingType();
            // During a blink step every tracked frame competes for best frame, and updateBestFrame
            // also feeds the frame to the blink action.
            if (type == FVLivingType.FVLivingBlink) {
                updateBestFrame(size, grabber, imageBuffer, faceData, orientation, currentStep);
            }

            // 当前动作未开始
            if (currentStep.isIdle()) {
                // 进入执行态
                currentStep.startHold();
                checkPermission();
                imageBuffer.DetachByteArray(imageData);
                // 通知动作开始
                if (result == null) {
                    listener.onActionState(sdk, type, true);
                }
                return;
            }

            // 仍处于保持状态
            if (currentStep.isHolding()) {
                imageBuffer.DetachByteArray(imageData);
                return;
            }

            // 等待态首次进入
            if (!currentStep.isWaiting()) {
                currentStep.enterWaiting();
                // 通知开始等待
                listener.onActionState(sdk, type, false);
            }

            // Reached only once the hold phase is over, so the step judges the frame from here on.
            advanceStep(size, grabber, imageBuffer, faceData, orientation, currentStep);
        } catch (PoseException e) {
            imageBuffer.DetachByteArray(imageData);
            onException(e);
            return;
        } catch (Exception e) {
            if (result == null) {
                result = FVLivingResult.FVLivingException;
            }
            LivingLog.error("LivingComp", e);
        } finally {
            imageBuffer.DetachByteArray(imageData);
        }
        // The stored NV21 frame is compressed at sdk.jpegQuality, decoded to a bitmap, and
        // re-encoded with the face-derived orientation and the best face block.
        if (result == FVLivingResult.FVLivingSucceed) {
            int modeIndex = FaceImageUtils.safeModeToIndex(safeMode);
            sdk.submit(ReportFactory.livingReport(1, -1, modeIndex, null));
            YuvImage image = new YuvImage(bestFrameData, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, size.width, size.height), sdk.jpegQuality, outputStream);
            byte[] imgdata = outputStream.toByteArray();
            Bitmap bestBmp = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);
            imgdata = FaceImageUtils.toJpegBytes(bestBmp, orientation, bestFaceData, true);
            listener.onLivingResult(sdk, result, imgdata);
        } else if (result != null) {
            int modeIndex = FaceImageUtils.safeModeToIndex(safeMode);
            int typeIndex = FaceImageUtils.livingTypeToIndex(currentStep.getLivingType());
            sdk.submit(ReportFactory.livingReport(2, typeIndex, modeIndex, null));
            listener.onLivingResult(sdk, result, null);
        }
    }

    /**
     * Single-frame capture outside the step flow. It needs exactly one face with eyes and valid
     * points, and it stores the frame as best when the quality score exceeds 0.6, whatever the
     * previous best score was. Any exception returns false.
     */
    public boolean tryExtractFrame(byte[] imageData, FrameSize size, int orientation) {
        boolean flag = false;
        try {
            imageBuffer.AttachByteArray(imageData, ImageBuffer.e, size.width, size.height, 0);
            FaceData[] faceDataArray = new FaceData[1];
            faceDataArray[0] = new FaceData();
            int count = grabber.FaceDetection(imageBuffer, faceDataArray, 1);
            if (count != 1) {
                return flag;
            }
            FaceData faceData = faceDataArray[0];
            if (!grabber.EyeDetection(imageBuffer, faceData)) {
                return flag;
            }
            if (FaceImageUtils.hasInvalidPoints(faceData)) {
                return flag;
            }
            if (faceDataListener != null) {
                byte[] extractedFaceData = grabber.ExtractFaceData(imageBuffer, faceData);
                faceDataListener.onFaceData(sdk, extractedFaceData);
            }

            float frontal = grabber.GetFrontalScore(imageBuffer, faceData);
            int blur = grabber.GetBlurScore(imageBuffer, faceData);
            int blink = grabber.BlinkDetection(imageBuffer, faceData);
            float score = grabber.IsQualifiedFace(frontal, blur, blink);
            // For example, 0.65 stores the frame and returns true, while exactly 0.6 does not.
            if (score > 0.6d) {
                bestScore = score;
                bestFrameData = FaceImageUtils.copyBytes(imageBuffer.ToByteArray());
                bestFaceData = FaceImageUtils.encodeFaceBlock(faceData, size, orientation);
                flag = true;
            }
        } catch (Exception e) {
            // 提取失败时直接返回当前结果
        } finally {
            if (imageBuffer != null) {
                imageBuffer.DetachByteArray(imageData);
            }
        }
        return flag;
    }

    /**
     * The first call always accepts. Example: previous rect (0,0,100,100) and new rect
     * (50,0,150,100) overlap in 50x100, a width ratio of 0.5, so the frame is rejected;
     * (30,0,130,100) gives 0.7 and is accepted. Only an accepted rect becomes the new reference.
     */
    private boolean acceptFaceRect(FaceData face) {
        if (trackRect != null) {
            Rect overlap = new Rect(trackRect);
            if (!overlap.intersect(face.rect)) {
                LivingLog.debug("rect", "no intersect");
                return false;
            }
            float wRatio = (float) overlap.width() / trackRect.width();
            float hRatio = (float) overlap.height() / trackRect.height();
            if (wRatio < 0.6f || hRatio < 0.6f) {
                if (LivingLog.enabled) {
                    LivingLog.infof("rect", "%s & %s ===> %s;w=%d,h=%d",
                            trackRect.toShortString(), face.rect.toShortString(),
                            overlap.toShortString(), (int) (wRatio * 100), (int) (hRatio * 100));
                }
                return false;
            }
        }
        trackRect = face.rect;
        return true;
    }

    /**
     * Maps the pose code to degrees in 30-degree steps: codes 1 to 4 give right angles, 5 to 12
     * the angles between them, and any other code gives -1.
     */
    public static int getAngle(FaceData faceData) {
        switch (faceData.pose) {
            case 1:
                return 0;
            case 2:
                return 90;
            case 3:
                return 270;
            case 4:
                return 180;
            case 5:
                return 30;
            case 6:
                return 60;
            case 7:
                return 120;
            case 8:
                return 150;
            case 9:
                return 210;
            case 10:
                return 240;
            case 11:
                return 300;
            case 12:
                return 330;
            default:
                return -1;
        }
    }

    /**
     * Compares the face angle with the device orientation: a difference from -89 to -1 gives 1,
     * from 1 to 89 gives 2, exactly 0 gives 3, and anything else (including an unknown pose) gives
     * 0; outside low safe mode the difference must be at least 30 degrees. E.g., face 300 and
     * orientation 330 give -30, so the result is 1.
     */
    public static int classifyPose(FaceData faceData, int orientationDegrees, FVSdk.FVSafeMode mode) {
        int faceAngle = getAngle(faceData);
        if (faceAngle == -1) {
            return 0;
        }
        int diff = faceAngle - orientationDegrees;
        if (diff < 0 && diff > -90) {
            if (mode == FVSdk.FVSafeMode.FVSafeLowMode || -diff >= 30) {
                return 1;
            }
            return 0;
        } else if (diff > 0 && diff < 90) {
            if (mode == FVSdk.FVSafeMode.FVSafeLowMode || diff >= 30) {
                return 2;
            }
            return 0;
        } else if (diff == 0) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Maps the lighting code to 3, 1, 2 or 0; codes 2 and 5 give 1 and 2 only in low safe mode and
     * otherwise fall through to 0, as do unlisted codes.
     */
    public static int classifyLighting(FaceData faceData, FVSdk.FVSafeMode mode) {
        switch (faceData.lighting) {
            case 1:
                return 3;
            case 2:
                if (mode == FVSdk.FVSafeMode.FVSafeLowMode) {
                    return 1;
                }
                break;
            case 3:
            case 4:
                return 1;
            case 5:
                if (mode == FVSdk.FVSafeMode.FVSafeLowMode) {
                    return 2;
                }
                break;
            case 6:
            case 7:
                return 2;
        }
        return 0;
    }

    /**
     * Scores the frame from its frontal, blur and blink values and keeps it if no frame is stored
     * or the score is strictly higher. For a blink step the action processes the frame itself, and
     * its cached blink value is reused. Once low light has been detected, gamma is applied only
     * around the blink reading, so the stored frame is taken without it.
     */
    private void updateBestFrame(FrameSize size, FaceGrabber grabber, ImageBuffer imageBuffer, FaceData faceData, int orientation, LivenessAction action) {
        float frontal = grabber.GetFrontalScore(imageBuffer, faceData);
        int blur = grabber.GetBlurScore(imageBuffer, faceData);
        int blink;
        if (gammaApplied) {
            imageBuffer.ApplyGamma();
        }
        FVLivingType livingType = action.getLivingType();
        if (livingType == FVLivingType.FVLivingBlink) {
            action.processFrame(grabber, imageBuffer, faceData);
            blink = ((BlinkAction) action).getCachedBlink();
        } else {
            blink = grabber.BlinkDetection(imageBuffer, faceData);
        }
        if (gammaApplied) {
            imageBuffer.CancelGamma();
        } else if (livingType == FVLivingType.FVLivingBlink
                || livingType == FVLivingType.FVLivingSmile) {
            // The window starts only on a -1 reading and is cleared if any of its first three
            // readings differs; after three consecutive -1 readings every reading is appended.
            if (!blinkStates.isEmpty()) {
                // 记录连续的眨眼检测状态
                if (blinkStates.size() < 3) {
                    if (blink == -1) {
                        blinkStates.add(blink);
                    } else {
                        blinkStates.clear();
                    }
                } else {
                    blinkStates.add(blink);
                    // 满15次时统计检测失败次数，判断是否为弱光
                    if (blinkStates.size() == 15) {
                        int count = 0;
                        for (Integer state : blinkStates) {
                            if (state == -1) {
                                count++;
                            }
                        }
                        LivingLog.debugf("LivingComp", "gamma test count=%d", count);
                        if (count >= 12) {
                            gammaApplied = true;
                            blinkStates.clear();
                        } else {
                            blinkStates.removeElementAt(0);
                        }
                    }
                }
            } else if (blink == -1) {
                blinkStates.add(blink);
            }
        }
        float score = grabber.IsQualifiedFace(frontal, blur, blink);
        if (bestFrameData == null || score > bestScore) {
            bestScore = score;
            bestFrameData = FaceImageUtils.copyBytes(imageBuffer.ToByteArray());
            bestFaceData = FaceImageUtils.encodeFaceBlock(faceData, size, orientation);
            LivingLog.debugf("LivingComp", "extract data:score=%f,index=%d,state=%d", bestScore, stepIndex, action.getState());
        }
    }

    /**
     * The step judges the frame, with gamma around the check only for smile steps after low light
     * has been detected. On a pass it marks the step, moves stepIndex on, and sends onActionEnd a
     * JPEG of the frame and the next action type (null after the last step). Success is set once
     * all steps have passed.
     */
    private void advanceStep(FrameSize size, FaceGrabber grabber, ImageBuffer imageBuffer, FaceData faceData, int orientation, LivenessAction action) {
        FVSdk.FVLivingType livingType = action.getLivingType();
        if (gammaApplied && livingType == FVLivingType.FVLivingSmile) {
            imageBuffer.ApplyGamma();
        }
        boolean passed = action.evaluateFrame(this, grabber, imageBuffer, faceData, orientation);
        if (gammaApplied && livingType == FVLivingType.FVLivingSmile) {
            imageBuffer.CancelGamma();
        }
        if (!passed) {
            return;
        }
        action.markPassed();
        stepIndex++;
        // 保存动作通过时的人脸图像
        LivingLog.info("LivingComp", "------onEndLiving------");

        byte[] faceBuf = FaceImageUtils.encodeFaceBlock(faceData, size, orientation);
        Bitmap bitmap = imageBuffer.ToBitmap();
        byte[] faceImage = FaceImageUtils.toJpegBytes(bitmap, orientation, faceBuf, true);

        // 不含眨眼动作时，在动作通过时更新最优帧
        if (!containsBlink) {
            float frontal = grabber.GetFrontalScore(imageBuffer, faceData);
            int blur = grabber.GetBlurScore(imageBuffer, faceData);
            int blink = grabber.BlinkDetection(imageBuffer, faceData);
            float score = grabber.IsQualifiedFace(frontal, blur, blink);
            if (bestFrameData == null || score > bestScore) {
                bestFrameData = FaceImageUtils.copyBytes(imageBuffer.ToByteArray());
                bestScore = score;
                bestFaceData = faceBuf;
            }
        }

        FVLivingType nextType = null;
        if (stepIndex < steps.length) {
            nextType = steps[stepIndex].getLivingType();
        }
        listener.onActionEnd(sdk, action.getLivingType(), nextType, true, faceImage);
        if (stepIndex == steps.length) {
            result = FVLivingResult.FVLivingSucceed;
        }
    }

    /**
     * Called for every detected frame, with the rect zeroed when no face was found. Example: three
     * backlit frames give a count of 3 and no callback, the fourth calls onBacklight(true), and
     * the first normal frame after a run resets the count to 0 and calls onBacklight(false).
     */
    void checkBacklight(int count, FaceData faceData) {
        if (count == 0) {
            faceData.rect.set(0, 0, 0, 0);
        }
        boolean backlightDetected = grabber.IsBacklighting(imageBuffer, faceData);
        if (backlightDetected || !backlightDetected && backlightCount > 0) {
            if (backlightDetected) {
                backlightCount++;
            } else {
                backlightCount = 0;
            }
            if (backlightCount > 3 || backlightCount == 0) {
                listener.onBacklight(sdk, backlightDetected);
            }
        }
    }

    /**
     * Sets the final result, reports a failure for the current step type, then tells the listener
     * that the step ended unsuccessfully and what the result was; stepIndex must still point at a
     * valid step.
     */
    private void endWithResult(FVLivingResult livingResult) {
        result = livingResult;
        FVLivingType type = steps[stepIndex].getLivingType();
        int modeIndex = FaceImageUtils.safeModeToIndex(safeMode);
        int typeIndex = FaceImageUtils.livingTypeToIndex(type);
        sdk.submit(ReportFactory.livingReport(2, typeIndex, modeIndex, null));
        listener.onActionEnd(sdk, type, null, false, null);
        listener.onLivingResult(sdk, livingResult, null);
    }

    private void onException(RuntimeException exception) {
        LivingLog.info("LivingComp", exception.getMessage());
        endWithResult(FVLivingResult.FVLivingFailure);
    }

    /**
     * Wraps the message so it is logged and the run ends as FVLivingFailure.
     */
    public void failWithMessage(String str) {
        onException(new RuntimeException(str));
    }

    /**
     * Ends the run with FVLivingNoPermission when the last answer was not 1. It also submits a
     * permission request when one is pending and none is outstanding; the answer arrives later
     * through onPermissionResult, so it affects only later checks.
     */
    private void checkPermission() {
        if (permission != 1) {
            result = FVLivingResult.FVLivingNoPermission;
            FVLivingType activeType = steps[stepIndex].getLivingType();
            listener.onActionEnd(sdk, activeType, null, false, null);
            listener.onLivingResult(sdk, result, null);
        }
        if (!permissionRequested && permissionPending) {
            LivingLog.info("LivingComp", "checkPermission");
            permissionRequested = true;
            sdk.submit(ReportFactory.permissionRequest(this));
            return;
        }
    }

    /**
     * A missing key counts as allowed (1); a failed request stores -1, which makes the next
     * checkPermission end the run.
     */
    @Override
    public void onPermissionResult(PermissionEvent event) {
        permissionRequested = false;
        permissionPending = false;
        if (event.isSuccess()) {
            permission = event.getData().optInt("permission", 1);
        } else {
            permission = -1;
        }
    }
}
