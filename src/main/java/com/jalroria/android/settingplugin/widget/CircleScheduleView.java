/*
 * Draws a circular progress gauge: a filled outer disc, a smaller inner disc, a thin base ring,
 * optional short marks, a progress arc starting at twelve o'clock and a centred number. setValue
 * and setProcessMax start one-second animations that move the arc sweep selectRing (in degrees)
 * and the number needFinishUnit from lastValue to value. onMeasure derives radius and ringWidth
 * from the view size, and onLayout then computes center, ringBounds and angleGap, so drawing needs
 * at least one layout pass first.
 */
package com.jalroria.android.settingplugin.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.jalroria.android.settingplugin.R;

public class CircleScheduleView extends View {
    /**
     * Number of marks around the ring; it must be non-zero by layout time because onLayout divides
     * by it.
     */
    private int selectCount;
    /**
     * Angular width of each mark, in degrees.
     */
    private int selectGap;
    private int minCircleColor;
    private int progressColor;
    private int ringColor;
    private int ringNorColor;
    private int width, height;
    private int radius;
    /**
     * Stroke width of the progress arc and of the band between the inner disc and the outer disc's
     * edge.
     */
    private float ringWidth;
    /**
     * Stays 0 unless setRingNorWidth is called, and Android draws a stroke width of 0 as a
     * one-pixel hairline.
     */
    private float ringNorWidth;
    /**
     * Degrees between the end of one mark and the start of the next.
     */
    private float angleGap;
    private Paint paint;
    private Point center;
    /**
     * Null until the first onLayout, and every arc drawn in onDraw uses it.
     */
    private RectF ringBounds;
    // 当前进度 进度条
    private int selectRing = 0;
    // 是否显示分段
    private boolean showSelect = false;

    public CircleScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public CircleScheduleView(Context context) {
        this(context, null);
    }

    public CircleScheduleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Value that maps to a full 360-degree sweep.
     */
    int processMax = 100;
    /**
     * Value the next animation starts from; it is set to value as soon as an animation starts.
     */
    int lastValue = 0;
    int value = 0;

    private Paint valueTextPaint;
    private Paint unitTextPaint;
    private int budgetUnit = 0;
    private int needFinishUnit = 0;

    /**
     * True between an animation's start and end; setValue only stores the new value while it is
     * set.
     */
    boolean animating = false;

    /**
     * 执行动画
     */
    final void startProgressAnimation() {
        // Both ends are captured here because lastValue is overwritten below, before the animators
        // finish.
        int target = value;
        int last = lastValue;
        ValueAnimator animator = ValueAnimator.ofInt(last, value);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int smallValue = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                // Converts the animated value to degrees, for example 25 with processMax 100 gives
                // 25 * 360 / 100 = 90, a quarter circle; a processMax of 0 leaves the sweep
                // unchanged.
                if (processMax != 0) {
                    setSelectRing(
                            (int) (Float.valueOf(String.valueOf(smallValue)) * 360 / Float.valueOf(String.valueOf(processMax))));
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // If setValue changed value during this run, a new animation goes from the old
                // target to the new one.
                if (lastValue != value) {
                    startProgressAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

        ValueAnimator budgetUnitAnimator = ValueAnimator.ofInt(last, target);
        budgetUnitAnimator.setDuration(1000);
        budgetUnitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int smallValue = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                setNeedFinishUnit(smallValue);
            }
        });
        budgetUnitAnimator.start();

        ValueAnimator unitAnimator = ValueAnimator.ofInt(last, processMax);
        unitAnimator.setDuration(1000);
        unitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int smallValue = Integer.valueOf(String.valueOf(animation.getAnimatedValue()));
                setBudgetUnit(smallValue);

            }
        });
        unitAnimator.start();

        // Updated right after start so that a later setValue sees this target as its starting
        // point.
        lastValue = value;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircleScheduleView);
        // Indexes follow the order of R.styleable.CircleScheduleView. The radius and ringWidth read
        // here are overwritten by onMeasure.
        radius = a.getInteger(0, 50);
        ringWidth = a.getFloat(1, 10f);
        selectCount = a.getInteger(2, 7);
        selectGap = a.getInteger(3, 1);
        minCircleColor = a.getColor(4,
                Color.parseColor("#000084FF"));

        ringColor = a.getColor(5, context.getResources()
                .getColor(R.color.white_color));
        ringNorColor = a.getColor(6, context.getResources()
                .getColor(R.color.white_color));

        showSelect = a.getBoolean(9, false);
        selectRing = a.getInt(7, 0);
        progressColor = a.getColor(8,
                Color.parseColor("#44A983"));
        a.recycle();

        paint = new Paint(256);
        paint.setAntiAlias(true);
        setWillNotDraw(false);

        center = new Point();

        valueTextPaint = new Paint();
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setAntiAlias(true);
        valueTextPaint.setColor(context.getResources().getColor(R.color.white_color));
        valueTextPaint.setTextSize(context.getResources()
                .getDimension(R.dimen.common_text_size_53sp));

        unitTextPaint = new Paint();
        unitTextPaint.setTextAlign(Paint.Align.CENTER);
        unitTextPaint.setAntiAlias(true);
        unitTextPaint.setColor(Color.parseColor("#FFFFFF"));
        unitTextPaint.setTextSize(context.getResources()
                .getDimension(R.dimen.common_text_size_14sp));
    }

    private void drawCenterText(Canvas canvas) {
        // Ascent is negative, so this centres the glyphs on center.y; for example ascent -40 and
        // descent 10 put the baseline 15 pixels below the centre.
        float baseline = center.y - (valueTextPaint.descent() + valueTextPaint.ascent()) / 2f;

        float valueY = baseline + valueTextPaint.ascent() - 5f;
        float unitY = baseline + valueTextPaint.descent() + 15f;

        canvas.drawText(String.valueOf(needFinishUnit), center.x,
                baseline,
                valueTextPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        Paint arcPaint = new Paint(paint);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringWidth);
        // Both gradient colours are the same, so the arc is drawn in solid progressColor.
        arcPaint.setShader(new SweepGradient(center.x, center.y, progressColor, progressColor));

        // Android measures angles clockwise from three o'clock, so 270 is the top and the arc
        // sweeps selectRing degrees clockwise.
        canvas.drawArc(ringBounds, 270, selectRing, false, arcPaint);
    }

    private void drawSegments(Canvas canvas) {
        // 定义分段、选中的画笔并指定相关属性
        Paint arcPaint = new Paint(paint);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setShader(new SweepGradient(center.x, center.y, progressColor, progressColor));

        if (showSelect) {
            canvas.drawArc(ringBounds, 270, selectRing, false, arcPaint);
        } else {
            if (selectCount == selectRing && selectRing != 0 && selectCount != 0) {
                canvas.drawArc(ringBounds, 270, selectRing, false, arcPaint);
            } else {
                canvas.drawArc(ringBounds, 270, selectRing, false, arcPaint);
            }

            // The shader is cleared because a paint's shader overrides its colour, and the marks
            // would otherwise keep the gradient.
            arcPaint.setShader(null);
            arcPaint.setColor(ringColor);

            // 根据分段数量计算相关角度的问题
            for (int i = 0; i < selectCount; i++) {
                // Mark i starts at 270 + i * (angleGap + selectGap); with 7 marks, a gap of 1 and
                // angleGap 50, the starts are 270, 321, 372 and so on.
                canvas.drawArc(ringBounds, 270 + (i * angleGap + selectGap * i), selectGap, false,
                        arcPaint);
            }
        }
    }

    private void drawRing(Canvas canvas) {
        Paint arcPaint = new Paint(paint);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringNorWidth);
        arcPaint.setColor(ringNorColor);
        // Full base circle under everything else, drawn at ringNorWidth rather than ringWidth.
        canvas.drawArc(ringBounds, 270, 360, false, arcPaint);

        // 选中分段特殊处理
        if (showSelect) {
            arcPaint.setColor(ringColor);
            // 根据分段数量的计算来取舍角度
            for (int i = 0; i < selectCount; i++) {
                canvas.drawArc(ringBounds, 270 + (i * angleGap + selectGap * i), selectGap, false,
                        arcPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With showSelect set, nothing is drawn once the sweep selectRing exceeds a full circle. Later draws
        // cover earlier ones, so the progress arc lies over the ring and the marks, and the text
        // comes last.
        if (!showSelect || (showSelect && selectRing <= 360)) {
            // 画圆点外环
            paint.setColor(ringColor);
            // Forces anti-aliasing and bitmap filtering on every paint used on this canvas.
            PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(drawFilter);

            // The default fill style paints a disc out to the outer edge of the progress band, and
            // the inner disc is then painted over its centre.
            canvas.drawCircle(center.x, center.y, radius + ringWidth, paint);
            paint.setColor(minCircleColor);
            canvas.drawCircle(center.x, center.y, radius, paint);

            // 画圆环
            drawRing(canvas);

            // 画圆环 选择
            drawSegments(canvas);

            // 绘制进度条
            drawProgressArc(canvas);

            // 绘制中心文字
            drawCenterText(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        center.x = width / 2;
        center.y = height / 2;

        // The stroke is centred on the path, so insetting by half of ringWidth keeps the arc
        // inside the band between radius and radius + ringWidth.
        ringBounds = new RectF(center.x - radius - ringWidth / 2f, center.y - radius - ringWidth / 2f,
                center.x + radius + ringWidth / 2f, center.y + radius + ringWidth / 2f);
        // Integer division: with 7 marks and a gap of 1 this is 353 / 7 = 50, and the remainder is
        // left out of the gaps.
        angleGap = (360 - selectCount * selectGap) / selectCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpeSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpeSize = MeasureSpec.getSize(heightMeasureSpec);

        // 取全局变量，最小值，以适应各种尺寸的屏幕适配
        int smallWidth = widthSpeSize < heightSpeSize ? widthSpeSize : heightSpeSize;

        // 动态计算圆弧宽度即半径
        smallWidth /= 2;
        // For a 400 by 600 spec, smallWidth is 200, ringWidth 20 and radius 180, so the outer disc
        // reaches the shorter edge.
        ringWidth = smallWidth / 10;
        radius = (int) (smallWidth - ringWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setBudgetUnit(int budgetUnit) {
        this.budgetUnit = budgetUnit;
        invalidate();
    }

    /**
     * Like the other setters here that don't call invalidate, this takes effect only at the next
     * redraw.
     */
    public void setColor(int color) {
        this.progressColor = color;
    }

    public void setMinCircleColor(int minCircleColor) {
        this.minCircleColor = minCircleColor;
        invalidate();
    }

    public void setNeedFinishUnit(int needFinishUnit) {
        this.needFinishUnit = needFinishUnit;
        invalidate();
    }

    public void setProcessMax(int max) {
        this.processMax = max;
        startProgressAnimation();
    }

    public void setRingNorWidth(float ringNorWidth) {
        this.ringNorWidth = ringNorWidth;
    }

    /**
     * Replaced again by onMeasure on the next measure pass.
     */
    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }

    /**
     * angleGap is not recomputed until the next onLayout.
     */
    public void setSelect(int select) {
        this.selectCount = select;
    }

    public void setSelectRing(int selectRing) {
        this.selectRing = selectRing;
        invalidate();
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public void setValue(int value) {
        this.value = value;
        // While an animation runs, onAnimationEnd sees the changed value and chains a new
        // animation.
        if (!animating) {
            startProgressAnimation();
        }
    }
}
