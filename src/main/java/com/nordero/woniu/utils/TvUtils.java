/*
 * Builds styled text for TextView widgets. The setText family joins string segments into one
 * SpannableString, finds each segment's character range with segmentStart, and lays clickable,
 * colour, size and optional underline spans over it. It then enables link movement so that taps
 * reach the spans. The other helpers colour or style one range, append separately coloured pieces,
 * or show a "-" placeholder when a value is null, empty or the text "null".
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.nordero.woniu.clicklistener.TvClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: TvUtils
 * @Description: 设置TextView文本的工具类
 */
public class TvUtils {

	/**
	 * 调用setSpan方法设置文字不同样式(颜色、大小)
	 * @param content
	 *            文本内容
	 * @param colorId
	 *            颜色值
	 * @param size
	 *            字体大小
	 */
	public static void setText(Context context, TextView tv, ArrayList<String> content, ArrayList<Integer> colorId, ArrayList<Float> size, TvClickListener tvClickListener) {
		// 对TextView显示的全部内容
		StringBuffer wb = new StringBuffer();
		// All segments are joined first so that every span range can be given as offsets into the
		// full text.
		for (int i = 0; i < content.size(); i++) {
			wb.append(content.get(i));
		}
		SpannableString spannableString = new SpannableString(wb.toString());
		// 如果构造器传入了Listener说明需要设置点击事件
		if (tvClickListener != null) {
			for (int i = 0; i < content.size(); i++) {
				// 获取指定文字内容在全部内容的起始、终点下标
				int begin = segmentStart(content, i);
				int end = content.get(i).length() + begin;
				// Each Clickable is built with the listener and the segment index i, so one
				// listener can tell the segments apart.
				spannableString.setSpan(new Clickable(tvClickListener, i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		ArrayList<ForegroundColorSpan> fcsArrayList = new ArrayList<ForegroundColorSpan>();
		// Colours are matched to segments by index, so colorId needs at least content.size()
		// entries or get(i) below throws.
		for (int i = 0; i < colorId.size(); i++) {
			fcsArrayList.add(new ForegroundColorSpan(colorId.get(i)));
		}
		for (int i = 0; i < content.size(); i++) {
			int begin = segmentStart(content, i);
			int end = content.get(i).length() + begin;
			spannableString.setSpan(fcsArrayList.get(i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		ArrayList<AbsoluteSizeSpan> assArrayList = new ArrayList<AbsoluteSizeSpan>();
		for (int i = 0; i < colorId.size(); i++) {
			// Sizes arrive in sp and are turned into pixels by sp2px, because AbsoluteSizeSpan
			// built from an int alone takes pixels.
			assArrayList.add(new AbsoluteSizeSpan(sp2px(context, size.get(i))));
		}
		for (int i = 0; i < content.size(); i++) {
			int begin = segmentStart(content, i);
			int end = content.get(i).length() + begin;
			spannableString.setSpan(assArrayList.get(i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
		tv.setClickable(true);
		// LinkMovementMethod routes touches on the text to the clickable spans; without it the
		// Clickable spans receive no clicks.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(spannableString);
	}

	/**
	 * 调用setSpan方法设置文字不同样式(颜色、大小)
	 * @param content
	 *            文本内容
	 * @param colorId
	 *            颜色值
	 * @param size
	 *            字体大小
	 */

	public static void setText(Context context, TextView tv, String[] content, int[] colorId, float[] size, TvClickListener tvClickListener) { // 对TextView显示的全部内容

		// Mirrors the list overload. Arrays.asList wraps content in a list view so that
		// segmentStart can read it.
		int contentLength = content.length;
		int colorLength = colorId.length;
		int sizeLength = size.length;

		StringBuffer wb = new StringBuffer();
		for (int i = 0; i < contentLength; i++) {
			wb.append(content[i]);
		}
		SpannableString spannableString = new SpannableString(wb.toString());
		// 如果构造器传入了Listener说明需要设置点击事件
		if (tvClickListener != null) {
			for (int i = 0; i < contentLength; i++) {
				// 获取指定文字内容在全部内容的起始、终点下标
				int begin = segmentStart(Arrays.asList(content), i);
				int end = content[i].length() + begin;
				spannableString.setSpan(new Clickable(tvClickListener, i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		ArrayList<ForegroundColorSpan> fcsArrayList = new ArrayList<ForegroundColorSpan>();
		for (int i = 0; i < colorLength; i++) {
			fcsArrayList.add(new ForegroundColorSpan(colorId[i]));
		}
		for (int i = 0; i < contentLength; i++) {
			int begin = segmentStart(Arrays.asList(content), i);
			int end = content[i].length() + begin;
			spannableString.setSpan(fcsArrayList.get(i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		ArrayList<AbsoluteSizeSpan> assArrayList = new ArrayList<AbsoluteSizeSpan>();
		for (int i = 0; i < colorLength; i++) {
			assArrayList.add(new AbsoluteSizeSpan(sp2px(context, size[i])));
		}
		for (int i = 0; i < contentLength; i++) {
			int begin = segmentStart(Arrays.asList(content), i);
			int end = content[i].length() + begin;
			spannableString.setSpan(assArrayList.get(i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
		tv.setClickable(true);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(spannableString);
	}

	public static void setTextWithUnderline(Context context, TextView tv, String[] content, int[] colorId, float[] size, boolean[] underlines, TvClickListener tvClickListener) { // 对TextView显示的全部内容

		int contentLength = content.length;
		int colorLength = colorId.length;
		int sizeLength = size.length;

		StringBuffer wb = new StringBuffer();
		for (int i = 0; i < contentLength; i++) {
			wb.append(content[i]);
		}
		SpannableString spannableString = new SpannableString(wb.toString());
		// 如果构造器传入了Listener说明需要设置点击事件
		if (tvClickListener != null) {
			for (int i = 0; i < contentLength; i++) {
				// 获取指定文字内容在全部内容的起始、终点下标
				int begin = segmentStart(Arrays.asList(content), i);
				int end = content[i].length() + begin;
				spannableString.setSpan(new Clickable(tvClickListener, i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Underlines are set only inside the listener branch, so a null listener leaves
				// every segment without an underline. underlines needs one entry per segment.
				if (underlines[i]) {
					spannableString.setSpan(new UnderlineSpan(), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		ArrayList<ForegroundColorSpan> fcsArrayList = new ArrayList<ForegroundColorSpan>();
		for (int i = 0; i < colorLength; i++) {
			fcsArrayList.add(new ForegroundColorSpan(colorId[i]));
		}
		for (int i = 0; i < contentLength; i++) {
			int begin = segmentStart(Arrays.asList(content), i);
			int end = content[i].length() + begin;
			spannableString.setSpan(fcsArrayList.get(i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		ArrayList<AbsoluteSizeSpan> assArrayList = new ArrayList<AbsoluteSizeSpan>();
		for (int i = 0; i < colorLength; i++) {
			assArrayList.add(new AbsoluteSizeSpan(sp2px(context, size[i])));
		}
		for (int i = 0; i < contentLength; i++) {
			int begin = segmentStart(Arrays.asList(content), i);
			int end = content[i].length() + begin;
			spannableString.setSpan(assArrayList.get(i), begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
		tv.setClickable(true);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(spannableString);
	}

	/**
	 * sp转px
	 * @param context
	 * @param sp
	 * @return
	 */
	public static int sp2px(Context context, float sp) {
		// scaledDensity includes the user's font-scale setting. Adding 0.5 before truncating
		// rounds to the nearest value: 15sp at scale 1.5 gives 22.5 + 0.5 = 23 px.
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	private static int segmentStart(List<String> content, int index) {
		// Sums the lengths of all earlier segments. For "Tap ", "here", "!", index 1 starts at 4
		// and ends at 8. Each call walks the list again, so styling n segments reads about n
		// squared lengths.
		int start = 0;
		for (int i = 0; i < index; i++) {
			start += content.get(i).length();
		}
		return start;
	}

	/**
	 * @Title: setSpanTextColor
	 * @Description:部分字体颜色的显示
	 * @param tv
	 * @param str
	 * @param start
	 *            字符串开始处
	 * @param end
	 *            字符串结束
	 * @param color
	 */
	public static void setSpanTextColor(TextView tv, String str, int start, int end, int color) {
		// start and end are offsets into str. They must lie within it, with start not after end,
		// or setSpan throws.
		SpannableString sp = new SpannableString(str);
		// 字颜色
		sp.setSpan(new ForegroundColorSpan(color), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
	}

	/**
	 * 多个字体颜色的显示
	 *
	 * @param tv
	 * @param strs
	 * @param colors
	 */
	public static void setSpanTextColor(TextView tv, String[] strs, int[] colors) {
		int strLen = strs.length;

		// Nothing is shown or changed when the two arrays differ in length. A colour of -1 means
		// the piece stays unstyled, so opaque white, whose value is also -1, cannot be applied.
		if (strs.length == colors.length) {
			for (int i = 0; i < strLen; i++) {
				SpannableString sp = new SpannableString(strs[i]);
				if (colors[i] != -1) {
					// 字颜色
					sp.setSpan(new ForegroundColorSpan(colors[i]), 0, strs[i].length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
				}

				if (i == 0) {
					// The first piece replaces whatever the view showed. Later pieces are
					// appended, and each keeps its own span.
					tv.setText(sp);
				} else {
					tv.append(sp);
				}
			}
		}

	}

	/**
	 * @Title: setSpanText
	 * @Description: 设置部分文字样式
	 * @param tv
	 * @param str
	 * @param start
	 * @param end
	 * @param resid
	 */
	public static void setSpanText(Context context, TextView tv, String str, int start, int end, int resid) {
		// resid is a text appearance style resource. Its attributes apply only to characters start
		// through end - 1.
		SpannableString sp = new SpannableString(str);
		// 字样式
		sp.setSpan(new TextAppearanceSpan(context, resid), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(sp);
	}

	/**
	 * @功能描述 为空显示“-”
	 */
	public static void setStrToView(TextView textView, String stringOne) {
		// Passes no second part, so the view shows either "-" or the value alone.
		setStrToView(textView, stringOne, null);
	}

	/**
	 * @功能描述 为空显示“-”，不为空时拼接二级信息
	 */
	public static void setStrToView(TextView textView, String stringOne, String stringTwo) {
		// Null, empty and the text "null" count as missing, but whitespace does not. ("12", "km")
		// shows "12km", while ("12", null) shows "12".
		if (stringOne == null || stringOne.length() == 0 || "null".equals(stringOne)) {
			textView.setText("-");
		} else {
			if (stringTwo == null || stringTwo.length() == 0 || "null".equals(stringTwo)) {
				textView.setText(stringOne);
			} else {
				textView.setText(stringOne + stringTwo);
			}
		}
	}

	/**
	 * @功能描述 为空时按需取二级信息，仍为空显示“-”
	 */
	public static void setStrToView(TextView textView, String stringOne, String stringTwo, boolean isb) {
		// When stringOne is missing and isb is false, setText is never called, so the view keeps
		// its previous text. When isb is true, stringTwo is tried before falling back to "-".
		if (stringOne == null || stringOne.length() == 0 || "null".equals(stringOne)) {
			if (isb) {
				if (stringTwo == null || stringTwo.length() == 0 || "null".equals(stringTwo)) {
					textView.setText("-");
				} else {
					textView.setText(stringTwo);
				}
			}

		} else {
			textView.setText(stringOne);
		}

	}

	public static boolean isEmpty(String str) {
		// Unlike trimNull, this "null" check does not trim, so " null " counts as present here.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static String trimNull(String str) {
		// Only the "null" test trims: " null " becomes "", while "   " is kept because its length
		// is not zero.
		str = (str == null || str.length() == 0 || "null".equals(str.trim()) ? "" : str);
		return str;
	}

	public static String replaceNull(String str, String replaceStr) {
		// Follows the same rules as trimNull but yields replaceStr, which may itself be null.
		str = (str == null || str.length() == 0 || "null".equals(str.trim()) ? replaceStr : str);
		return str;
	}
}
