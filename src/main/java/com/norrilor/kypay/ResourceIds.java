/*
 * Holds constants for custom view attributes. Each int[] lists the attribute IDs that one view
 * style reads, and each Name_attr int is the position of that attribute in the array sharing its
 * prefix. A view passes an array such as RoundProgressBar to obtainStyledAttributes and reads each
 * value from the resulting TypedArray at the matching index; for example, RoundProgressBar_max = 5
 * reads the sixth entry. Nothing is computed at run time, so an array and its indices must change
 * together, or lookups read the wrong attribute.
 */
package com.norrilor.kypay;

/**
 * Styleable attribute indices and attribute arrays.
 */
public final class ResourceIds {
	/**
	 * Indices follow the order of the ActionSheet array, not the order declared here:
	 * actionSheetBackground is 0, cancelButtonBackground 1, otherButtonTopBackground 2, up to
	 * actionSheetTextSize at 0x0b, which is 11 and the last of the array's 12 entries.
	 */
	public static final int ActionSheet_actionSheetBackground = 0x00000000;
	public static final int ActionSheet_actionSheetPadding = 0x00000008;
	public static final int ActionSheet_actionSheetTextSize = 0x0000000b;
	public static final int ActionSheet_cancelButtonBackground = 0x00000001;
	public static final int ActionSheet_cancelButtonMarginTop = 0x0000000a;
	public static final int ActionSheet_cancelButtonTextColor = 0x00000006;
	public static final int ActionSheet_otherButtonBottomBackground = 0x00000004;
	public static final int ActionSheet_otherButtonMiddleBackground = 0x00000003;
	public static final int ActionSheet_otherButtonSingleBackground = 0x00000005;
	public static final int ActionSheet_otherButtonSpacing = 0x00000009;
	public static final int ActionSheet_otherButtonTextColor = 0x00000007;
	public static final int ActionSheet_otherButtonTopBackground = 0x00000002;
	/**
	 * ActionSheets is a separate one-entry array, so its only index is 0.
	 */
	public static final int ActionSheets_actionSheetStyle = 0x00000000;
	/**
	 * AutoLayout_Layout indices run from 0 (layout_auto_width) to 0x13 (paddingRight, 19), one for
	 * each of the array's 20 entries, with no gaps or repeats.
	 */
	public static final int AutoLayout_Layout_layout_auto_height = 0x00000001;
	public static final int AutoLayout_Layout_layout_auto_margin = 0x00000003;
	public static final int AutoLayout_Layout_layout_auto_marginBottom = 0x00000007;
	public static final int AutoLayout_Layout_layout_auto_marginEnd = 0x00000009;
	public static final int AutoLayout_Layout_layout_auto_marginLeft = 0x00000004;
	public static final int AutoLayout_Layout_layout_auto_marginRight = 0x00000006;
	public static final int AutoLayout_Layout_layout_auto_marginStart = 0x00000008;
	public static final int AutoLayout_Layout_layout_auto_marginTop = 0x00000005;
	public static final int AutoLayout_Layout_layout_auto_maxHeight = 0x0000000c;
	public static final int AutoLayout_Layout_layout_auto_maxWidth = 0x0000000b;
	public static final int AutoLayout_Layout_layout_auto_minHeight = 0x0000000e;
	public static final int AutoLayout_Layout_layout_auto_minWidth = 0x0000000d;
	public static final int AutoLayout_Layout_layout_auto_padding = 0x0000000f;
	public static final int AutoLayout_Layout_layout_auto_paddingBottom = 0x00000011;
	public static final int AutoLayout_Layout_layout_auto_paddingLeft = 0x00000012;
	public static final int AutoLayout_Layout_layout_auto_paddingRight = 0x00000013;
	public static final int AutoLayout_Layout_layout_auto_paddingTop = 0x00000010;
	public static final int AutoLayout_Layout_layout_auto_textSize = 0x0000000a;
	public static final int AutoLayout_Layout_layout_auto_textSizeBaseWidth = 0x00000002;
	public static final int AutoLayout_Layout_layout_auto_width = 0x00000000;
	/**
	 * ChangeColorIconWithText indices are icon 0, color 1, text 2 and text_size 3. The IDs at 2
	 * and 3 equal the first two entries of GradientTextView, so both views read the same text and
	 * text_size attributes from different positions.
	 */
	public static final int ChangeColorIconWithText_color = 0x00000001;
	public static final int ChangeColorIconWithText_icon = 0x00000000;
	public static final int ChangeColorIconWithText_text = 0x00000002;
	public static final int ChangeColorIconWithText_text_size = 0x00000003;
	/**
	 * top_icon is 0 and bottom_icon is 1, matching the two-entry GradientIconView array.
	 */
	public static final int GradientIconView_bottom_icon = 0x00000001;
	public static final int GradientIconView_top_icon = 0x00000000;
	public static final int GradientTextView_bottom_text_color = 0x00000003;
	/**
	 * text and text_size are 0 and 1 here but 2 and 3 in ChangeColorIconWithText, so each index
	 * only works with its own array.
	 */
	public static final int GradientTextView_text = 0x00000000;
	public static final int GradientTextView_text_size = 0x00000001;
	public static final int GradientTextView_top_text_color = 0x00000002;
	/**
	 * LockPatternView has one entry, so aspect is index 0.
	 */
	public static final int LockPatternView_aspect = 0x00000000;
	/**
	 * PercentLayout_Layout indices cover 0 through 0x0d (13), one for each of the array's 14
	 * entries; widthPercent is first and minHeightPercent last.
	 */
	public static final int PercentLayout_Layout_layout_heightPercent = 0x00000001;
	public static final int PercentLayout_Layout_layout_marginBottomPercent = 0x00000006;
	public static final int PercentLayout_Layout_layout_marginEndPercent = 0x00000008;
	public static final int PercentLayout_Layout_layout_marginLeftPercent = 0x00000003;
	public static final int PercentLayout_Layout_layout_marginPercent = 0x00000002;
	public static final int PercentLayout_Layout_layout_marginRightPercent = 0x00000005;
	public static final int PercentLayout_Layout_layout_marginStartPercent = 0x00000007;
	public static final int PercentLayout_Layout_layout_marginTopPercent = 0x00000004;
	public static final int PercentLayout_Layout_layout_maxHeightPercent = 0x0000000b;
	public static final int PercentLayout_Layout_layout_maxWidthPercent = 0x0000000a;
	public static final int PercentLayout_Layout_layout_minHeightPercent = 0x0000000d;
	public static final int PercentLayout_Layout_layout_minWidthPercent = 0x0000000c;
	public static final int PercentLayout_Layout_layout_textSizePercent = 0x00000009;
	public static final int PercentLayout_Layout_layout_widthPercent = 0x00000000;
	/**
	 * PtrClassicHeader has one entry, so ptr_rotate_ani_time is index 0.
	 */
	public static final int PtrClassicHeader_ptr_rotate_ani_time = 0x00000000;
	/**
	 * PtrFrameLayout uses indices 0 (ptr_header) through 7 (ptr_keep_header_when_refresh), one for
	 * each of its eight entries.
	 */
	public static final int PtrFrameLayout_ptr_content = 0x00000001;
	public static final int PtrFrameLayout_ptr_duration_to_close = 0x00000004;
	public static final int PtrFrameLayout_ptr_duration_to_close_header = 0x00000005;
	public static final int PtrFrameLayout_ptr_header = 0x00000000;
	public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 0x00000007;
	public static final int PtrFrameLayout_ptr_pull_to_fresh = 0x00000006;
	public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 0x00000003;
	public static final int PtrFrameLayout_ptr_resistance = 0x00000002;
	/**
	 * RoundProgressBar uses indices 0 (roundColor) through 7 (style), one for each of its eight
	 * entries.
	 */
	public static final int RoundProgressBar_max = 0x00000005;
	public static final int RoundProgressBar_roundColor = 0x00000000;
	public static final int RoundProgressBar_roundProgressColor = 0x00000001;
	public static final int RoundProgressBar_roundWidth = 0x00000002;
	public static final int RoundProgressBar_style = 0x00000007;
	public static final int RoundProgressBar_textColor = 0x00000003;
	public static final int RoundProgressBar_textIsDisplayable = 0x00000006;
	public static final int RoundProgressBar_textSize = 0x00000004;
	/**
	 * The android_ indices run from 0 (scrollbarStyle) to 0x15 (requiresFadingEdge, 21) and match
	 * the first 22 array entries. stickyListHeadersListViewStyle (0x16), hasStickyHeaders (0x17)
	 * and isDrawingListUnderStickyHeader (0x18) are the last three, for 25 in total.
	 */
	public static final int StickyListHeadersListView_android_cacheColorHint = 0x0000000e;
	public static final int StickyListHeadersListView_android_choiceMode = 0x00000011;
	public static final int StickyListHeadersListView_android_clipToPadding = 0x00000008;
	public static final int StickyListHeadersListView_android_divider = 0x0000000f;
	public static final int StickyListHeadersListView_android_dividerHeight = 0x00000010;
	public static final int StickyListHeadersListView_android_drawSelectorOnTop = 0x0000000a;
	public static final int StickyListHeadersListView_android_fadingEdgeLength = 0x00000007;
	public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 0x00000014;
	public static final int StickyListHeadersListView_android_fastScrollEnabled = 0x00000012;
	public static final int StickyListHeadersListView_android_listSelector = 0x00000009;
	public static final int StickyListHeadersListView_android_overScrollMode = 0x00000013;
	public static final int StickyListHeadersListView_android_padding = 0x00000001;
	public static final int StickyListHeadersListView_android_paddingBottom = 0x00000005;
	public static final int StickyListHeadersListView_android_paddingLeft = 0x00000002;
	public static final int StickyListHeadersListView_android_paddingRight = 0x00000004;
	public static final int StickyListHeadersListView_android_paddingTop = 0x00000003;
	public static final int StickyListHeadersListView_android_requiresFadingEdge = 0x00000015;
	public static final int StickyListHeadersListView_android_scrollbarStyle = 0x00000000;
	public static final int StickyListHeadersListView_android_scrollbars = 0x00000006;
	public static final int StickyListHeadersListView_android_scrollingCache = 0x0000000c;
	public static final int StickyListHeadersListView_android_stackFromBottom = 0x0000000b;
	public static final int StickyListHeadersListView_android_transcriptMode = 0x0000000d;
	public static final int StickyListHeadersListView_hasStickyHeaders = 0x00000017;
	public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 0x00000018;
	public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 0x00000016;
	/**
	 * drag_edge is 0 and show_mode is 1, matching the two-entry SwipeLayout array.
	 */
	public static final int SwipeLayout_drag_edge = 0x00000000;
	public static final int SwipeLayout_show_mode = 0x00000001;
	/**
	 * bmWidth is 0 and bmHeight is 1, matching the two-entry SwitchButton array.
	 */
	public static final int SwitchButton_bmHeight = 0x00000001;
	public static final int SwitchButton_bmWidth = 0x00000000;
	/**
	 * The lowercase name is used as it stands; right_width is the only index, 0.
	 */
	public static final int swipelistviewstyle_right_width = 0x00000000;
	/**
	 * Entries in each array are in ascending numeric order, which obtainStyledAttributes relies
	 * on. A new attribute must go in its sorted position, and every index after it shifts up by
	 * one.
	 */
	public static final int[] ActionSheet = { 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014 };
	public static final int[] ActionSheets = { 0x7f010008 };
	/**
	 * Twenty consecutive entries, read through the AutoLayout_Layout_ indices 0 to 19.
	 */
	public static final int[] AutoLayout_Layout = { 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040 };
	public static final int[] ChangeColorIconWithText = { 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c };
	public static final int[] GradientIconView = { 0x7f010044, 0x7f010045 };
	/**
	 * The first two entries repeat IDs from ChangeColorIconWithText, and sorted order still holds
	 * because they are smaller than the last two.
	 */
	public static final int[] GradientTextView = { 0x7f01001b, 0x7f01001c, 0x7f010046, 0x7f010047 };
	public static final int[] LockPatternView = { 0x7f010015 };
	/**
	 * Fourteen consecutive entries, matching the PercentLayout_Layout_ indices 0 to 13.
	 */
	public static final int[] PercentLayout_Layout = { 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c };
	public static final int[] PtrClassicHeader = { 0x7f010050 };
	public static final int[] PtrFrameLayout = { 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f };
	/**
	 * Eight consecutive entries, one per RoundProgressBar_ index.
	 */
	public static final int[] RoundProgressBar = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
	/**
	 * The 22 entries for the android_ attributes come first and the three view-specific ones last,
	 * which keeps the array in ascending order as the index constants require.
	 */
	public static final int[] StickyListHeadersListView = { 0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100de, 0x010100e0, 0x010100eb, 0x010100fb, 0x010100fc, 0x010100fd, 0x010100fe, 0x01010100, 0x01010101, 0x01010129, 0x0101012a, 0x0101012b, 0x01010226, 0x010102c1, 0x01010335, 0x010103a5, 0x7f010041, 0x7f010042, 0x7f010043 };
	public static final int[] SwipeLayout = { 0x7f01001d, 0x7f01001e };
	public static final int[] SwitchButton = { 0x7f010016, 0x7f010017 };
	/**
	 * A single entry, read at swipelistviewstyle_right_width, index 0.
	 */
	public static final int[] swipelistviewstyle = { 0x7f010018 };
}
