/*
 * Vertical picker wheel that draws a WheelAdapter's strings around currentItem and lets the user
 * drag or fling them. The items near currentItem are built into one StaticLayout, the selected
 * value into a separate centerLayout, and both are shifted by scrollOffset while moving. Drags
 * call updateScrollOffset directly; flings, animated jumps and snapping run a Scroller that the
 * Handler polls message by message, feeding its movement into the same method. updateScrollOffset
 * turns each whole item height of offset into a change of currentItem, justify animates the
 * remainder to the nearest item, and finishScrolling clears the layouts so the next draw rebuilds
 * them.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.mirelor.R;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {
	private Context context;
	// 标签与条目之间的水平间距
	private static final int LABEL_OFFSET = 20;
	private static final int ITEM_OFFSET = 0; // px
	private static final int PADDING = 0; // px
	/**
	 * Handler message codes: a finished MESSAGE_SCROLL animation is followed by justify, a
	 * finished MESSAGE_JUSTIFY animation by finishScrolling.
	 */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;
	// 默认条目数
	private static final int DEF_VISIBLE_ITEMS = 9;

	private static final int TEXT_SIZE = 32;
	private static final int VALUE_TEXT_COLOR = 0xF0000000;
	private static final int ITEMS_TEXT_COLOR = 0xFF000000;
	private static final int LABEL_TEXT_SIZE = 36;
	/**
	 * All three colors have zero alpha, so the default shadows are fully transparent; setGradient
	 * swaps in white fades.
	 */
	private static final int[] SHADOWS_COLORS = new int[] { 0x00FFFFFF,
			0x00FFFFFF, 0x00FFFFFF };
	/**
	 * Default item height in pixels; because itemHeight starts from this nonzero value,
	 * getItemHeight only measures the layout or divides the view height after setWheelItemHeight
	 * has set zero.
	 */
	private static final int ITEM_HEIGHT = 40;

	private static final int SCROLLING_DURATION = 400;

	/**
	 * In justify, offsets of at most this many pixels count as aligned, and the same pixel is
	 * added when snapping across to the neighbouring item.
	 */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;

	private int itemsTextSize = TEXT_SIZE, valueTextSize = TEXT_SIZE;
	private int labelTextSize = LABEL_TEXT_SIZE;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Index of the selected adapter item; setCurrentItem keeps it within 0 to count-1, wrapping in
	 * cyclic mode.
	 */
	int currentItem = 0;

	private Drawable centerDrawable;

	WheelAdapter adapter = null;

	private GestureDetector gestureDetector;

	private TextPaint itemsPaint;
	private TextPaint valuePaint;
	private TextPaint labelPaint;

	private StaticLayout itemsLayout;
	private StaticLayout labelLayout;
	private StaticLayout centerLayout;

	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private String label;
	private int itemsWidth = 0;
	private int labelWidth = 0;

	/**
	 * True between startScrolling and finishScrolling; while set, the current item is drawn inside
	 * itemsLayout and centerLayout is dropped.
	 */
	boolean isScrolling;
	private int centerDrawableId = R.drawable.wheel_val;

	private int valueTextColor = VALUE_TEXT_COLOR;
	private int itemsTextColor = ITEMS_TEXT_COLOR;
	private int labelTextColor = 0xF0000000;

	private int itemHeight = ITEM_HEIGHT;

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initData passes it to the GestureDetector.
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(
			this);

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		initData(context);
	}
	/**
	 * Animates by itemsToScroll items over time ms. The Scroller runs from the current offset to
	 * itemsToScroll item heights and the handler applies the negated movement, so positive counts
	 * move to later items. Example: height 40, offset 0, itemsToScroll 2: Y goes from 0 to 80,
	 * updateScrollOffset receives -80 in total, and currentItem grows by 2.
	 */
	public void scroll(int itemsToScroll,int time) {
		scroller.forceFinished(true);
		scrollStart = scrollOffset;

		int distance = itemsToScroll * getItemHeight();
		scroller.startScroll(0, scrollStart, 0, distance - scrollStart, time);
		setNextMessage(MESSAGE_SCROLL);
		startScrolling();
	}



	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	/**
	 * Returns the adapter's fixed maximum length when positive, otherwise the longest text in a
	 * window from visibleItems/2 before currentItem to visibleItems after it, clipped to the
	 * adapter range. Example: visibleItems 9, currentItem 3, 20 items: indices 0 to 11 are
	 * checked. An empty window gives 0.
	 */
	private int getMaxTextLength() {
		WheelAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}

		int adapterLength = adapter.getMaximumLength();
		if (adapterLength > 0) {
			return adapterLength;
		}

		String maxText = null;
		int addItems = visibleItems / 2;
		for (int i = Math.max(currentItem - addItems, 0); i < Math.min(
				currentItem + visibleItems, adapter.getItemsCount()); i++) {
			String text = adapter.getItem(i);
			if (text != null
					&& (maxText == null || maxText.length() < text.length())) {
				maxText = text;
			}
		}

		return maxText != null ? maxText.length() : 0;
	}

	/**
	 * A fixed itemHeight wins. With it zero, the line distance of a built itemsLayout with more
	 * than two lines is measured and cached; otherwise the view height is split over visibleItems
	 * without caching, which gives 0 before layout.
	 */
	final int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		} else if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
			itemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
			return itemHeight;
		}

		return getHeight() / visibleItems;
	}

	/**
	 * Removes both pending codes so at most one animation loop drives the handler.
	 */
	final void cancelMessages() {
		handler.removeMessages(MESSAGE_SCROLL);
		handler.removeMessages(MESSAGE_JUSTIFY);
	}

	private void setNextMessage(int message) {
		cancelMessages();
		handler.sendEmptyMessage(message);
	}

	/**
	 * Snaps the leftover scrollOffset to an item. If the offset passes half an item and a
	 * neighbour exists that way (or the wheel is cyclic), it animates on to that neighbour,
	 * otherwise back to zero. Example: height 40, offset 25, currentItem above 0: the target
	 * becomes 25-41 = -16, the handler adds +16, the offset reaches 41, and updateScrollOffset
	 * selects the previous item leaving 1. With offset 15 the offset simply returns to 0.
	 */
	final void justify() {
		if (adapter == null) {
			return;
		}

		// This animation's Scroller starts at Y 0, so the handler must measure its deltas from 0.
		scrollStart = 0;
		int offset = scrollOffset;
		int itemHeight = getItemHeight();
		// A positive offset shows the previous item, so snapping that way needs currentItem > 0; a
		// negative one needs a following item.
		boolean needToIncrease = offset > 0 ? currentItem > 0
				: currentItem < adapter.getItemsCount() - 1;
		if ((cyclic || needToIncrease)
				&& Math.abs((float) offset) > (float) itemHeight / 2) {
			if (offset < 0) {
				offset += itemHeight + MIN_DELTA_FOR_SCROLLING;
			} else {
				offset -= itemHeight + MIN_DELTA_FOR_SCROLLING;
			}
		}
		// Offsets of one pixel or less are not animated; finishScrolling then zeroes them through
		// clearLayouts.
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			finishScrolling();
		}
	}

	private void initData(Context context) {
		this.context = context;
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long press on, GestureDetector stops reporting scrolls once a press is held still;
		// turning it off keeps slow drags working.
		gestureDetector.setIsLongpressEnabled(false);

		scroller = new Scroller(context);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Clearing the layouts also resets scrollOffset, so the new adapter's items are rebuilt at
	 * rest on the next draw.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		clearLayouts();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int viewCurrentItem) {
		setCurrentItem(viewCurrentItem, false);
	}

	/**
	 * Out-of-range indexes wrap in cyclic mode (count 5: -2 becomes 3, 7 becomes 2) and are
	 * ignored otherwise; nothing happens with no adapter or no items.
	 */
	public void setCurrentItem(int viewCurrentItem, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}

		if (viewCurrentItem < 0 || viewCurrentItem >= adapter.getItemsCount()) {
			if (cyclic) {
				while (viewCurrentItem < 0) {
					viewCurrentItem += adapter.getItemsCount();
				}
				viewCurrentItem %= adapter.getItemsCount();
			} else {
				return;
			}
		}
		if (viewCurrentItem != currentItem) {
			// Animated changes go through scroll, and listeners are told by updateScrollOffset as
			// the animation crosses items; otherwise the change is immediate with one call
			// carrying the old and new index.
			if (animated) {
				scroll(viewCurrentItem - currentItem, SCROLLING_DURATION);
			} else {
				// clearLayouts zeroes scrollOffset; updateScrollOffset saves the offset before
				// calling here and restores the remainder afterwards.
				clearLayouts();
				int old = currentItem;
				currentItem = viewCurrentItem;
				notifyChanged(old, currentItem);
				invalidate();
			}
		}
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * Only redraws; an existing itemsLayout keeps its old line count until something clears it.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Comparing first avoids dropping and rebuilding the label layout when the same text is set
	 * again.
	 */
	public void setLabel(String newLabel) {
		if (label == null || !label.equals(newLabel)) {
			label = newLabel;
			labelLayout = null;
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	/**
	 * Listeners hear the finish only once per scroll session. Clearing the layouts makes the next
	 * draw rebuild itemsLayout without the current item and build centerLayout for it.
	 */
	void finishScrolling() {
		if (isScrolling) {
			notifyScrollingFinished();
			isScrolling = false;
		}
		clearLayouts();
		invalidate();
	}

	public void setViewInvalidate() {
		invalidate();
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	/**
	 * Guards against repeated started notifications, since onScroll calls this for every move
	 * event.
	 */
	final void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			notifyScrollingStarted();
		}
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
		clearLayouts();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	/**
	 * The running animation is stopped first, because the handler reads whichever Scroller the
	 * field holds.
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	/**
	 * Listeners are called synchronously in registration order.
	 */
	protected void notifyChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	/**
	 * Dropping the layouts forces buildLayouts on the next draw; the offset is reset with them
	 * because it is relative to the layout built around the old currentItem.
	 */
	private void clearLayouts() {
		itemsLayout = null;
		centerLayout = null;
		scrollOffset = 0;
	}

	/**
	 * Height is item height times visibleItems, at least the suggested minimum, or 0 when no
	 * layout exists. Example: 40 px and 9 items give 360.
	 */
	private int computeLayoutHeight(Layout layout) {
		if (layout == null)
			return 0;

		int height = getItemHeight() * visibleItems;
		height = Math.max(height, getSuggestedMinimumHeight());
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width goes first because measureWidth builds itemsLayout, which computeLayoutHeight
		// needs to be non-null.
		int width = measureWidth(widthSize, widthMode);
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = computeLayoutHeight(itemsLayout);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Sizes the items and label columns and builds the layouts. Each character is budgeted the
	 * width of two zeros, with at least three such widths: length 5 with "00" 36 px wide gives 180
	 * px. The label gets its own width plus that of four zeros.
	 */
	private int measureWidth(int widthSize, int mode) {
		initPaints();
		int width;
		int maxLength = getMaxTextLength();
		if (maxLength > 0) {
			float textWidth = FloatMath.ceil(Layout.getDesiredWidth("00",
					itemsPaint));
			itemsWidth = (int) (maxLength > 2 ? maxLength * textWidth : 3 * textWidth);
		} else {
			itemsWidth = 0;
		}

		labelWidth = 0;
		if (label != null && label.length() > 0) {
			labelWidth = (int) FloatMath.ceil((Layout.getDesiredWidth(label + "0000",
					labelPaint)));
		}

		// When the width is forced (EXACTLY, or an AT_MOST cap below the wanted width), the
		// columns are rescaled below to fit.
		boolean recalculate = false;
		if (mode != MeasureSpec.EXACTLY) {
			width = itemsWidth + labelWidth + 2 * PADDING;
			if (labelWidth > 0) {
				width += LABEL_OFFSET;
			}

			width = Math.max(width, getSuggestedMinimumWidth());

			if (mode == MeasureSpec.AT_MOST && widthSize < width) {
				width = widthSize;
				recalculate = true;
			}
		} else {
			width = widthSize;
			recalculate = true;
		}

		if (recalculate) {
			// The space after LABEL_OFFSET is split in the wanted proportion: width 200, items 180
			// and label 100 leave 180 to share, giving items 115 and label 65. Without a label the
			// items take the whole width, as LABEL_OFFSET is added back.
			int widthForItems = width - 2 * PADDING - LABEL_OFFSET;
			if (widthForItems <= 0) {
				labelWidth = itemsWidth = 0;
			}
			if (labelWidth > 0) {
				itemsWidth = (int) ((double) itemsWidth * widthForItems
						/ (itemsWidth + labelWidth));
				labelWidth = widthForItems - itemsWidth;
			} else {
				itemsWidth = widthForItems + LABEL_OFFSET;
			}
		}
		if (itemsWidth > 0) {
			buildLayouts(itemsWidth, labelWidth);
		}
		
		return width;
	}

	/**
	 * Layouts are rebuilt only when missing or wider than the new column; a narrower one is
	 * widened in place.
	 */
	private void buildLayouts(int itemsWidth, int labelWidth) {
		if (itemsLayout == null || itemsLayout.getWidth() > itemsWidth) {
			FontMetrics fontMetrics = itemsPaint.getFontMetrics();
			// The extra line spacing is item height minus text height, so each line of the layout
			// spans about one item.
			int itemHeight = getItemHeight()
					- (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent
							- fontMetrics.leading);
			// With a label the item text is right-aligned towards it; otherwise it is centered.
			itemsLayout = new StaticLayout(buildItemsText(isScrolling,
					itemsWidth), itemsPaint, itemsWidth,
					labelWidth > 0 ? Alignment.ALIGN_OPPOSITE : Alignment.ALIGN_CENTER,
					1, itemHeight, false);
		} else {
			itemsLayout.increaseWidthTo(itemsWidth);
		}

		// The selected value gets its own layout in valuePaint only while not scrolling; during a
		// scroll it is part of itemsLayout, so centerLayout is dropped.
		if (!isScrolling && (centerLayout == null || centerLayout.getWidth() > itemsWidth)) {
			FontMetrics fontMetrics = valuePaint.getFontMetrics();
			int itemHeight = getItemHeight()
					- (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent
							- fontMetrics.leading);
			String text = getAdapter() != null ? getAdapter().getItem(
					currentItem) : null;
			text = text != null ? text : "";

			centerLayout = new StaticLayout(text, valuePaint, itemsWidth,
					labelWidth > 0 ? Alignment.ALIGN_OPPOSITE : Alignment.ALIGN_CENTER,
					1, itemHeight, false);

		} else if (isScrolling) {
			centerLayout = null;
		} else {
			centerLayout.increaseWidthTo(itemsWidth);
		}

		if (labelWidth > 0) {
			FontMetrics fontMetrics = labelPaint.getFontMetrics();
			int labelHeight = getItemHeight()
					- (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent
							- fontMetrics.leading);

			if (labelLayout == null || labelLayout.getWidth() > labelWidth) {
			    labelLayout = new StaticLayout(label, labelPaint, labelWidth, Alignment.ALIGN_NORMAL,
			            1, labelHeight, false);
			} else {
				labelLayout.increaseWidthTo(labelWidth);
			}
		}
	}

	/**
	 * Paints and drawables are created once; later size, color or drawable-id setter calls do not
	 * change an existing paint or drawable.
	 */
	private void initPaints() {
		if (itemsPaint == null) {
			itemsPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			itemsPaint.setTextSize(itemsTextSize);
			itemsPaint.setColor(itemsTextColor);
		}
		if (valuePaint == null) {
			valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG);
			valuePaint.setTextSize(valueTextSize);
			valuePaint.setColor(valueTextColor);
		}
		if (labelPaint == null) {
			labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
					| Paint.DITHER_FLAG);
			labelPaint.setTextSize(labelTextSize);
			labelPaint.setColor(labelTextColor);
		}
		
		if(centerDrawable==null)
			centerDrawable = getContext().getResources().getDrawable(
					centerDrawableId);

		if (topShadow == null) {
			topShadow = new GradientDrawable(Orientation.TOP_BOTTOM,
					SHADOWS_COLORS);
		}

		if (bottomShadow == null) {
			bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP,
					SHADOWS_COLORS);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Layouts are cleared after scrolling and item changes, so they are rebuilt here; if no
		// width was ever measured, the current view width is treated as exact.
		if (itemsLayout == null) {
			if (itemsWidth == 0) {
				measureWidth(getWidth(), MeasureSpec.EXACTLY);
			} else {
				buildLayouts(itemsWidth, labelWidth);
			}
		}
		//draw center drawable
		drawCenterDrawable(canvas);

		if (itemsWidth > 0) {
			//draw items layout
			canvas.save();
			canvas.translate(0, 0);
			drawItems(canvas);
			drawLabelLayouts(canvas);
			canvas.restore();
		}
	}

	private void drawItems(Canvas canvas) {
		canvas.save();

		// The first layout line lies above the view: shifting up by the second line's top hides
		// it, scrollOffset moves the items, and half the spacing centers the text in its slot.
		int top = (itemsLayout.getLineTop(1));
		FontMetrics fontMetrics = itemsPaint.getFontMetrics();
		
		int height = getItemHeight() - (int) Math.ceil(fontMetrics.descent-fontMetrics.ascent-fontMetrics.leading);
		canvas.translate(0, -top + scrollOffset +height/2);

		itemsLayout.draw(canvas);

		canvas.restore();
	}

	/**
	 * After the one-line shift in drawItems, the current item sits in the slot of layout line
	 * visibleItems/2 in unshifted coordinates, so that line's bounds place the label and the
	 * value. Example: with 9 visible items the current item is the sixth line, drawn where the
	 * fifth would be.
	 */
	private void drawLabelLayouts(Canvas canvas) {
		Rect lines = new Rect();
		this.itemsLayout.getLineBounds(visibleItems / 2, lines);
		FontMetrics fontMetrics = labelPaint.getFontMetrics();
		int labelHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent - fontMetrics.leading);
		
		if (labelLayout != null) {
			canvas.save();
			// The label sits LABEL_OFFSET to the right of the items column and stays still, while
			// the value layout below moves with scrollOffset.
			canvas.translate((int) (itemsLayout.getWidth() + LABEL_OFFSET), lines.top +(getItemHeight()-labelHeight)/2);
			labelLayout.draw(canvas);
			canvas.restore();
		}
		
		FontMetrics centerfontMetrics = valuePaint.getFontMetrics();
		int centerHeight = (int) Math.ceil(centerfontMetrics.descent - centerfontMetrics.ascent - centerfontMetrics.leading);

		if (centerLayout != null) {
			canvas.save();
			canvas.translate(0, (lines.top + (getItemHeight() - centerHeight) / 2 + scrollOffset));
			centerLayout.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Paints the selection band, one item high and the full width, around the vertical center of
	 * the view.
	 */
	private void drawCenterDrawable(Canvas canvas) {
		int center = this.getHeight() / 2;
		int offset = getItemHeight() / 2;
		centerDrawable.setBounds(0, center - offset, getWidth(), center
				+ offset);
		centerDrawable.draw(canvas);
	}

	/**
	 * A release that the detector does not report as handled (no fling) starts justify to snap to
	 * an item. Returning true keeps the event stream coming, even without an adapter.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		WheelAdapter adapter = getAdapter();
		if (adapter != null) {
			if (!gestureDetector.onTouchEvent(event)
					&& event.getAction() == MotionEvent.ACTION_UP) {
				justify();
			}
		}
		return true;
	}

	/**
	 * Each message advances the Scroller, applies the change and posts itself again until the
	 * final Y; growth of the Scroller's Y becomes a negative delta, moving towards later items.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = scrollStart - currY;
			scrollStart = currY;
			if (Math.abs(delta) > 0) {
				updateScrollOffset(delta);
			}

			// A finished MESSAGE_SCROLL leads into justify, which may start a MESSAGE_JUSTIFY
			// animation; a finished MESSAGE_JUSTIFY ends the session.
			if (currY == scroller.getFinalY()) {
				if (msg.what == MESSAGE_JUSTIFY) {
					finishScrolling();
				} else {
					justify();
				}
			} else {
				handler.sendEmptyMessage(msg.what);
			}
		}

	};

	/**
	 * Adds delta and turns each whole item height into an item change, keeping the remainder.
	 * Example: height 40, currentItem 3, offset -95: count is -2 (division truncates toward zero),
	 * pos 5, and the offset keeps -15.
	 */
	private void updateScrollOffset(int delta) {
		scrollOffset += delta;

		int count = scrollOffset / getItemHeight();
		int pos = currentItem - count;

		// Requires an adapter; the touch path checks this in onTouchEvent. Cyclic wheels wrap pos.
		// While scrolling, a non-cyclic wheel stops at the ends and keeps the excess as offset for
		// justify: 10 items, currentItem 8, offset -95 give pos 9, count -1 and offset -55.
		if (cyclic && adapter.getItemsCount() > 0) {
			while (pos < 0) {
				pos += adapter.getItemsCount();
			}
			pos %= adapter.getItemsCount();
		} else if (isScrolling) {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= adapter.getItemsCount()) {
				count = currentItem - adapter.getItemsCount() + 1;
				pos = adapter.getItemsCount() - 1;
			}
		} else {
			pos = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
		}

		// setCurrentItem zeroes scrollOffset through clearLayouts, so the value is saved first.
		int offset = scrollOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		} else {
			invalidate();
		}

		scrollOffset = offset - count * getItemHeight();

		// Offsets beyond the view height are folded to between one and two heights: height 400 and
		// offset 950 give 550.
		if (scrollOffset > getHeight()) {
			scrollOffset = scrollOffset % getHeight() + getHeight();
		}
	}

	/**
	 * Pixel displacement of the items from their rest position; positive values show earlier
	 * items.
	 */
	int scrollOffset;

	/**
	 * Last Scroller Y the handler has applied; deltas are measured from it.
	 */
	int scrollStart;

	Scroller scroller;

	boolean cyclic = false;

	private String buildItemsText(boolean isScrolling, int itemsWidth) {
		StringBuilder result = new StringBuilder();
		int items = (visibleItems / 2) + 1;

		for (int i = currentItem - items; i <= currentItem + items; i++) {
			if (isScrolling || i != currentItem){
				String str = getItemText(i);
				if (str != null ){
					result.append(str);
				}
			}
			if (i < currentItem + items) {
				result.append("\n");
			}
		}

		return result.toString();
	}

	/**
	 * Return item text of <code>null</code> if specified item is out of
	 * adapter ranges
	 * 
	 * @param item
	 *            the item position
	 * @return the corresponding item text
	 */
	private String getItemText(int item) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		// Negative indexes reach here only in cyclic mode and wrap by adding count: with 5 items,
		// -7 becomes 3. Non-cyclic out-of-range items return null, leaving a blank line.
		int count = adapter.getItemsCount();

		if ((item < 0 || item >= count) && !cyclic) {
			return null;
		} else {
			while (item < 0) {
				item = count + item;
			}
		}

		item %= count;
		return adapter.getItem(item);
	}

	/**
	 * Class that listens wheel gestures and applies them to the wheel view
	 */
	private class WheelGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		private WheelView wheelView;

		WheelGestureListener(WheelView wheel) {
			wheelView = wheel;
		}

		/**
		 * A touch during an animation stops the Scroller and the pending messages so the finger
		 * takes over; isScrolling stays set, so no second started notification follows.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			if (isScrolling) {
				wheelView.scroller.forceFinished(true);
				cancelMessages();
				return true;
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// distanceY is previous minus current position, so its negation follows the finger:
			// dragging down adds offset and shows earlier items.
			startScrolling();
			updateScrollOffset((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// The fling starts at the absolute position currentItem times height plus offset, in
			// the units the handler subtracts from. Non-cyclic bounds run from 0 to count times
			// height, cyclic ones are effectively unbounded, and the velocity is halved and
			// negated to match the drag direction.
			scrollStart = currentItem * getItemHeight() + scrollOffset;
			int maxY = isCyclic() ? 0x7FFFFFFF : adapter.getItemsCount()
					* getItemHeight();
			int minY = isCyclic() ? -maxY : 0;
			scroller.fling(0, scrollStart, 0, (int) -velocityY / 2, 0, 0,
					minY, maxY);
			setNextMessage(MESSAGE_SCROLL);
			return true;
		}

	}

	/**
	 * Addes wheel scrolling listener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData(context);
	}

	/**
	 * Replaces the top and bottom shadows with white-to-transparent gradients.
	 */
	public void setGradient() {
		topShadow = new GradientDrawable(Orientation.TOP_BOTTOM, new int [] {0xffffffff , 0x00000000});
		bottomShadow = new GradientDrawable(Orientation.BOTTOM_TOP, new int []{0xffffffff , 0x00000000});
		invalidate();
	};

	/**
	 * Only the id is stored; initPaints loads the drawable only while centerDrawable is null, so
	 * the id applies when set before the first measure.
	 */
	public void setCenterDrawable(int resid) {
		centerDrawableId = resid;
	}

	/**
	 * Sets the text color for the label
	 * 
	 * @param color
	 *            the color of label text
	 */
	public void setLabelTextColor(int color) {
		labelTextColor = color;
	}

	/**
	 * Sets the text color for items
	 * 
	 * @param color
	 *            the color of item text
	 */
	public void setItemsTextColor(int color) {
		itemsTextColor = color;
	}

	/**
	 * Sets the text size for items
	 * 
	 * @param resId
	 *            the dimension resource id
	 */
	public void setItemsTextSize(int resId) {
		// The value size follows only while it still equals the TEXT_SIZE default, so an explicit
		// setValueTextSize made earlier is kept.
		itemsTextSize = getResources().getDimensionPixelOffset(resId);
		if (valueTextSize == TEXT_SIZE) {
			valueTextSize = getResources().getDimensionPixelOffset(resId);
		}
	}

	/**
	 * Sets the text size for the label
	 * 
	 * @param resId
	 *            the dimension resource id
	 */
	public void setLabelTextSize(int resId) {
		labelTextSize = getResources().getDimensionPixelOffset(resId);
	}

	/**
	 * Sets the text size for current Value
	 * 
	 * @param resId
	 *            the dimension resource id
	 */
	public void setValueTextSize(int resId) {
		valueTextSize = getResources().getDimensionPixelOffset(resId);
	}

	/**
	 * Sets the text color for current Value
	 * 
	 * @param color
	 *            the color of Value text
	 */
	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	/**
	 * A zero dimension makes getItemHeight fall back to measuring the layout; layouts already
	 * built keep their old spacing until cleared.
	 */
	public void setWheelItemHeight(int resId) {
		this.itemHeight = getResources().getDimensionPixelOffset(resId);
		invalidate();
	}
}
