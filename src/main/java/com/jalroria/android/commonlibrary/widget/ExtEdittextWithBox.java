/*
 * Draws a row of charCount boxes for typing a short code, one character centred in each box, in
 * place of the EditText's own drawing (onDraw never calls super.onDraw). Sizes come from styled
 * attributes, where -1 means unset and the width then falls back to one derived from charCount. A
 * LengthFilter, reapplied in setmCount and setText, keeps the text within charCount. The custom
 * cursor is painted with a gradient shader that onDraw shifts every 100 ms so that it blinks, and
 * touches move the selection to the tapped box.
 */
package com.jalroria.android.commonlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import com.jalroria.android.settingplugin.R;

public class ExtEdittextWithBox extends EditText {
    private static final String TAG = ExtEdittextWithBox.class.getName();

    private static float DEFAULT_BOX_LINE_WIDTH =3;
    private float boxLineWidth = DEFAULT_BOX_LINE_WIDTH;
    private float boxLineSpace = 5f;
    private int boxLineColor =  0xFF888888;
    private int selectedBoxLineColor =  0xFF000000;
    private int textColor = 0xFF888888;

    
    private Paint boxPaint,textPaint,cursorPaint;
    private float textSize = 18f;
    private int charWidth;
    /**
     * -1f here, in boxWidth and in oneWordWidth means the attribute was not given, and both onDraw
     * and onMeasure test for that value.
     */
    private float boxHeight = -1f;
    private float boxWidth = -1f;
	private final String passwordMask = "*";  

	
	/**
	 * Both are created in initGradient on the first size change. Until then matrix is null and
	 * onDraw skips the blink animation.
	 */
	LinearGradient gradient;
	Matrix matrix;
	/**
	 * Number of boxes, and also the maximum text length through the LengthFilter.
	 */
	private int charCount = 6;
	private float oneWordWidth = -1f;

    public int getmCount() {
		return charCount;
	}

	/**
	 * The drawn and measured width both scale with the count, so a new layout and a redraw are
	 * requested.
	 */
	public void setmCount(int mCount) {
		this.charCount = mCount;
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCount)});
		requestLayout();
		invalidate();
	}

	private int cursorLineColor = 0xFF888888;
	/**
	 * Horizontal shift of the cursor gradient; it moves by one view width per frame.
	 */
	int scrollOffset = 0;

	public ExtEdittextWithBox(Context context) {
		this(context, null);
	}

	public ExtEdittextWithBox(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * A transparent background, a hidden system cursor, zero padding and single-line mode leave
	 * all drawing to onDraw.
	 */
	public ExtEdittextWithBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setPadding(0, 0, 0, 0);
        setSingleLine();
        
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithBoxView);
            cursorLineColor = a.getColor(R.styleable.EdittextWithBoxView_cursocrLineColor, 0xFF000000);
            boxLineWidth = a.getDimension(R.styleable.EdittextWithBoxView_boxLineWidth, DEFAULT_BOX_LINE_WIDTH);
            boxLineSpace = a.getDimension(R.styleable.EdittextWithBoxView_boxLineSpace, 5f);
            boxLineColor = a.getColor(R.styleable.EdittextWithBoxView_boxLineColor, 0xFF888888);
            selectedBoxLineColor = a.getColor(R.styleable.EdittextWithBoxView_selectedboxLineColor, 0xFF000000);
            oneWordWidth = a.getDimension(R.styleable.EdittextWithBoxView_oneWordWidth, -1f);
            boxHeight = a.getDimension(R.styleable.EdittextWithBoxView_layout_height, -1f);
            boxWidth = a.getDimension(R.styleable.EdittextWithBoxView_layout_width, -1f);
            textColor = a.getColor(R.styleable.EdittextWithBoxView_textColor, getCurrentTextColor());
            // Without the attribute, the count falls back to the current text length, or to the
            // default count when there is no text.
            charCount = a.getInteger(R.styleable.EdittextWithBoxView_mCount, getText().length() > 0 ? getText().length() : charCount);
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(charCount)});
            // Read after the attributes, so the paints use the EditText's own text size in pixels.
            textSize = getTextSize();
        a.recycle();
        
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(boxLineWidth);
        boxPaint.setColor(boxLineColor);
        
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        
        cursorPaint.setStyle(Paint.Style.FILL);
        // The cursor glyph is drawn 2 px larger than the text.
        cursorPaint.setTextSize(textSize+2);
        cursorPaint.setColor(cursorLineColor);
  
        
	}
	/**
	 * Under AT_MOST the height is the font height plus both stroke widths plus 1. For example,
	 * bottom−top 21.1 with boxLineWidth 3 gives (int)27.1 + 1 = 28. Under UNSPECIFIED the result
	 * is 0.
	 */
	private int measureSize(int measureSpec) {
		int size = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		switch (specMode) {
		case MeasureSpec.AT_MOST:
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			size = (int) (fontMetrics.bottom - fontMetrics.top + 2 * boxLineWidth) + 1;
			break;
		case MeasureSpec.EXACTLY:
			size = MeasureSpec.getSize(measureSpec);
			break;
		default:
			break;
		}
		return size;
	}  
	  
	/**
	 * The gradient runs from cursorLineColor to transparent (0) across the measured width, and
	 * CLAMP extends both end colours beyond it. It is rebuilt on each size change so that it spans
	 * the new width.
	 */
	private void initGradient() {  
	    /* 
	     * 利用gradient实现背景渐变效果： 
	     * */  
	    cursorPaint.setAntiAlias(true);  
	    cursorPaint.setDither(true);  
	    gradient = new LinearGradient(0, 0, getMeasuredWidth(),  
	            0, new int[] { cursorLineColor,0 }, null,  
	            Shader.TileMode.CLAMP);  
	    cursorPaint.setShader(gradient);  
	    matrix = new Matrix();  
	} 

    @Override
    protected void onDraw(Canvas canvas) {    	
      	// With width 210 the offset steps 210, 420, … 2100, then 2310 exceeds 2100 and it resets
      	// to -2100. Shifted right by the width or more, the whole view gets cursorLineColor;
      	// shifted left by the width or more, it gets transparent. The cursor therefore shows for
      	// about ten frames and hides for about ten, and postInvalidateDelayed keeps the loop
      	// going.
      	if(matrix!=null){  
        	scrollOffset += getMeasuredWidth();  
        	if(scrollOffset > getMeasuredWidth()*10){  
        	  scrollOffset = -getMeasuredWidth()*10;  
        	}  
        	  
        	matrix.setTranslate(scrollOffset, 0);  
        	gradient.setLocalMatrix(matrix);  
        	//刷新后，变化  
        	postInvalidateDelayed(100);  
      	}
     	
        //Draw BG
        int width,height;
        // Width precedence: boxWidth, then charCount × oneWordWidth, then charCount × (width of
        // "W" + stroke + space + 10). For example, 6 × (17 + 3 + 5 + 10) = 210.
        if(boxWidth == -1f){
        	if(oneWordWidth==-1f){
        		width = (int) (charCount * (textPaint.measureText("W") + boxLineWidth+ boxLineSpace+10));
        	}else{
        		width = (int) (charCount * oneWordWidth);
        	}
        }else{
        	width = (int) boxWidth;
        }
        if(boxHeight == -1f){
        	height = getMeasuredHeight();
        }else{
        	height = (int) boxHeight;
        }
        // Integer division, for example 210 / 6 = 35. onTouchEvent reuses the value from the last
        // draw.
        charWidth = width / charCount;
        String contents = getText().toString();

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically. For example, ascent -16.7 and descent 4.4 give |−12.3/2| →
        // 6, so height 60 gives a baseline of 36.
        int baseline = height/2+(int)Math.abs((metrics.ascent+metrics.descent)/2);  
        float boxLineWidth2 = boxLineWidth/2;
        //绘制方框
        canvas.save();
        for (int i = 0; i < charCount; i++) {
            // The box is inset by half the stroke so that the stroke stays inside it, and its
            // right edge stops boxLineSpace short to leave the gap before the next box.
            canvas.drawRect(boxLineWidth2, boxLineWidth2,charWidth-boxLineWidth2-boxLineSpace,height-boxLineWidth2, boxPaint);
            // Left padding of a "W"-wide glyph centred in the box, clamped to 1 when the glyph is
            // wider than the box.
            float Space = (charWidth-boxLineSpace-textPaint.measureText("W"))/2;
            if(Space < 0){
            	Space = 1;
            }
            // Selection 0 puts the cursor inside the first box. A selection of i below charCount
            // draws it at a negative x, that is, at the right end of box i−1 after the last typed
            // character. A selection equal to charCount draws it inside the last box.
            if(i==0 && getSelectionStart()==0 && isEnabled() && isFocused()){
                canvas.drawText("|", Space, baseline, cursorPaint);
            }
            if(getSelectionStart()==i && getSelectionStart()<charCount && isEnabled() && isFocused()){
                canvas.drawText("|", -(boxLineSpace+boxLineWidth+Space), baseline, cursorPaint);
            }
            if(i==charCount-1 && getSelectionStart()==charCount && isEnabled() && isFocused()){
                canvas.drawText("|", charWidth-boxLineSpace-boxLineWidth-Space, baseline, cursorPaint);
            }
            canvas.translate(charWidth, 0);
        }
        canvas.restore();
        
        
        //Draw Text
        canvas.save();
        // Moves to the centre of the first box's drawable width, for example (35 − 5) / 2 = 15.
        // Each character is then shifted left by half its own width, drawn, shifted back and moved
        // on by charWidth.
        canvas.translate((charWidth-boxLineSpace)/2, 0);
        Paint.FontMetrics metrics1 = textPaint.getFontMetrics();
        int baseline1 = height/2+(int)Math.abs((metrics1.ascent+metrics1.descent)/2);  
        for (int i = 0; i < this.getText().length(); i++) {
        	canvas.translate(-textPaint.measureText(contents.charAt(i)+"")/2, 0); 
            canvas.drawText(String.valueOf(contents.charAt(i)), 0, baseline1, textPaint);  
            canvas.translate(textPaint.measureText(contents.charAt(i)+"")/2, 0);  
            canvas.translate(charWidth, 0);
        }
        canvas.restore();
    }
    
    
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored: the width comes from boxWidth or from the count formula. The
        // height comes from the spec through measureSize unless boxHeight is set.
        int height = measureSize(heightMeasureSpec);
        int widthtmp = (int) (charCount * oneWordWidth);
        if(oneWordWidth==-1f){
        	widthtmp = (int) (charCount * (textPaint.measureText("W") + boxLineWidth+ boxLineSpace+10));
        }
        int heightTMP = height;
        if(boxHeight != -1){
        	heightTMP = (int) boxHeight;
        }
        
        int widthTMP = widthtmp;
        if(boxWidth!= -1){
        	widthTMP = (int) boxWidth;
        }
        setMeasuredDimension(widthTMP, heightTMP);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The gradient must span the new width, and creating matrix here also starts the blink
		// loop in onDraw.
		initGradient(); 
	}
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tapped box index rounds up. For example, with charWidth 35, x = 50 leaves remainder
		// 15 and gives 2, while x = 70 divides exactly and gives 2.
		int mCurrentIndex=0;
		if(event.getX()%charWidth>0){
			mCurrentIndex=(int) (event.getX()/charWidth)+1;
		}else{
			mCurrentIndex=(int)(event.getX()/charWidth);
		}
		// When focused and inside the text, only the selection moves and super is skipped. When
		// unfocused, super runs first to take focus, then the selection moves, going to the end if
		// the tap lands past the text. Every other case is handled by super alone.
		if(mCurrentIndex<=charCount&&mCurrentIndex<getText().length()&&isEnabled()&&isFocused()){
			setSelection(mCurrentIndex);
			return true;
		}else if(mCurrentIndex<=charCount&&mCurrentIndex<getText().length()&&isEnabled()&&!isFocused()){
			super.onTouchEvent(event);
			setSelection(mCurrentIndex);
			return true;
		}else if(mCurrentIndex<=charCount&&mCurrentIndex>=getText().length()&&isEnabled()&&!isFocused()){
			super.onTouchEvent(event);
			setSelection(getText().length());
			return true;
		}else{
			return super.onTouchEvent(event); 
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Once the count is known, the filter is set again before the text is stored, so text
		// longer than charCount is cut.
		if (charCount > 0) {
			setFilters(new InputFilter[]{new InputFilter.LengthFilter(charCount)});
		}
		super.setText(text, type);
	}
}
