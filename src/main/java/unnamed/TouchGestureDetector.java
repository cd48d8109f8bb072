/*
 * Turns raw touch events into drag, scale and fling calls on a GestureListener. Each event goes
 * first to a ScaleGestureDetector, whose valid factors are forwarded, then to handleMotionEvent.
 * That method tracks one active pointer, its last position and a VelocityTracker that lives from
 * down to up or cancel. The active pointer index is recomputed after every event and read on the
 * next one.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 手势转控制
 */
class TouchGestureDetector {
    private GestureListener m_whoUse;
    private final ScaleGestureDetector m_scaleDetector; // 拉伸手势转换对象

    private final float m_minFlingVelocity; // 最小换页速度
    private VelocityTracker m_velocityTracker; // 速度追踪
    private final float m_touchSlop; // 触摸滑动阈值
    private float m_x;
    private float m_y;
    /**
     * Holds -1 while no gesture is in progress. It is set on down, switched on pointer up, and
     * cleared on up or cancel.
     */
    private int m_pointId = -1; // 活动触点id
    /**
     * Index of m_pointId inside the latest event, recomputed at the end of handleMotionEvent and
     * read by getActiveX/Y on the next event.
     */
    private int m_pointerId; // 活动触点索引
    private boolean m_dragging; // 拖动

    TouchGestureDetector(Context context, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        m_minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        m_touchSlop = configuration.getScaledTouchSlop();
        m_whoUse = listener;
        ScaleGestureDetector.OnScaleGestureListener realListener = new ScaleGestureDetector.OnScaleGestureListener() { // 转接收
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = detector.getScaleFactor(); // 比例
                // Invalid factors are dropped and false is returned, so the listener never
                // receives NaN or infinity.
                if (!Float.isNaN(scale) && !Float.isInfinite(scale)) { // 是有效数字
                    m_whoUse.onScale(scale, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        m_scaleDetector = new ScaleGestureDetector(context, realListener);// 传入参数
    }

    /**
     * Falls back to the event's first pointer when the stored index does not fit this event and
     * getX throws.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            return ev.getX(m_pointerId); // 活动触点x
        } catch (Exception ignored) {
        }
        return ev.getX();
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(m_pointerId); // 活动触点y
        } catch (Exception ignored) {
        }
        return ev.getY();
    }

    // 是否拉伸
    public boolean isScaling() {
        return m_scaleDetector.isInProgress();
    }

    // 是否拖动
    public boolean isDragging() {
        return m_dragging;
    }

    /**
     * Scale detection runs before drag handling on every event. An IllegalArgumentException from
     * either is swallowed, and the event still counts as consumed.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            m_scaleDetector.onTouchEvent(ev); // 拉伸手势接收
            return handleMotionEvent(ev); // 处理触摸
        } catch (IllegalArgumentException e) {
            // 参数异常时忽略
        }
        return true;
    }

    private boolean handleMotionEvent(MotionEvent ev) { // 处理触摸
        int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // 事件按下
                m_pointId = ev.getPointerId(0); // 事件id
                m_velocityTracker = VelocityTracker.obtain(); // 速度追踪
                if (null != m_velocityTracker) {
                    m_velocityTracker.addMovement(ev); // 添加事件
                }
                m_x = getActiveX(ev); //xy
                m_y = getActiveY(ev);
                m_dragging = false; // 按下时候不拖动
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = MotionEventHelper.getActionIndex(ev.getAction()); // 抬起触点的索引
                int pointerId = ev.getPointerId(pointerIndex); // 抬起触点的id
                if (pointerId == m_pointId) { // 抬起的是活动触点
                    // Only indices 0 and 1 are considered. Resetting m_x/m_y to the remaining
                    // pointer stops the next move delta from jumping by the distance between the
                    // two fingers.
                    int newvalue = pointerIndex == 0 ? 1 : 0; // 换用另一个触点
                    m_pointId = ev.getPointerId(newvalue);
                    m_x = ev.getX(newvalue);
                    m_y = ev.getY(newvalue);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(ev); // xy
                final float y = getActiveY(ev);
                final float dx = x - m_x; // 差值
                final float dy = y - m_y;
                if (!m_dragging) { // 还未拖动
                    // Stays true once set. Until then m_x/m_y stay at the down point, so with a
                    // slop of 8 a move of 6 px reports nothing, and a later move to 10 px reports
                    // one drag of 10.
                    m_dragging = Math.sqrt(dx * dx + dy * dy) >= m_touchSlop;// 超过阈值 是拖动
                }
                if (m_dragging) { // 拖放
                    m_whoUse.onDrag(dx, dy); // 监听
                    m_x = x; // xy 复制
                    m_y = y;
                    if (null != m_velocityTracker) {
                        m_velocityTracker.addMovement(ev); // 添加事件
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL: // 事件取消
                // Cancel recycles the tracker without reporting a fling.
                m_pointId = -1;
                if (null != m_velocityTracker) {
                    m_velocityTracker.recycle(); // 回收
                    m_velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP: // 事件抬起
                m_pointId = -1;
                if (m_dragging && null != m_velocityTracker) {
                    m_x = getActiveX(ev); // xy
                    m_y = getActiveY(ev);
                    m_velocityTracker.addMovement(ev); // 添加事件
                    // A unit of 1000 gives pixels per second, the same unit as m_minFlingVelocity.
                    m_velocityTracker.computeCurrentVelocity(1000); // 按每秒计算
                    final float vX = m_velocityTracker.getXVelocity(); // 取值
                    final float vY = m_velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= m_minFlingVelocity) {
                        // Velocities are negated and passed along with the lift position.
                        m_whoUse.onFling(m_x, m_y, -vX, -vY); // 换页
                    }
                }
                if (null != m_velocityTracker) {
                    m_velocityTracker.recycle();
                    m_velocityTracker = null;
                }
                break;
        }
        // With no active pointer this looks up pointer id 0. A missing id yields -1, and
        // getActiveX/Y then fall back to the first pointer if getX rejects that index.
        m_pointerId = ev.findPointerIndex(m_pointId == -1 ? 0 : m_pointId); // 更新活动触点索引
        return true;
    }
}
