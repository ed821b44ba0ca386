/*
 * Holds one public static int per attribute name for other code to read by name; each is set by a
 * field initializer that runs once, when the class is first initialized. Fields are declared in
 * ascending character order of their names, with uppercase sorting before lowercase, so
 * iconTintMode precedes iconifiedByDefault. Their values ascend in that same order. No methods
 * exist, so the class is only this table.
 */
package app.resources;

/**
 * Abstract, so new AttrIds() does not compile, and every field is read statically as AttrIds.name.
 * No field is final, so none is a compile-time constant: none can be a case label in a switch,
 * callers read the current value at run time rather than an inlined copy, and any code may
 * reassign one.
 */
public abstract class AttrIds {
	/**
	 * 2130903040 is the base and the smallest value here; because every later value is strictly
	 * greater than the one before it, no two fields share a value.
	 */
	public static int actionBarDivider = 2130903040;
	public static int actionBarItemBackground = 2130903041;
	public static int actionBarPopupTheme = 2130903042;
	/**
	 * Up to actionProviderClass the values step by exactly 1, so value minus 2130903040 is the
	 * field's position counted from 0; for example, actionBarSize is 2130903043 at position 3.
	 */
	public static int actionBarSize = 2130903043;
	public static int actionBarSplitStyle = 2130903044;
	public static int actionBarStyle = 2130903045;
	public static int actionBarTabBarStyle = 2130903046;
	public static int actionBarTabStyle = 2130903047;
	public static int actionBarTabTextStyle = 2130903048;
	public static int actionBarTheme = 2130903049;
	public static int actionBarWidgetTheme = 2130903050;
	public static int actionButtonStyle = 2130903051;
	public static int actionDropDownStyle = 2130903052;
	public static int actionLayout = 2130903053;
	public static int actionMenuTextAppearance = 2130903054;
	public static int actionMenuTextColor = 2130903055;
	public static int actionModeBackground = 2130903056;
	public static int actionModeCloseButtonStyle = 2130903057;
	public static int actionModeCloseContentDescription = 2130903058;
	public static int actionModeCloseDrawable = 2130903059;
	public static int actionModeCopyDrawable = 2130903060;
	public static int actionModeCutDrawable = 2130903061;
	public static int actionModeFindDrawable = 2130903062;
	public static int actionModePasteDrawable = 2130903063;
	public static int actionModePopupWindowStyle = 2130903064;
	public static int actionModeSelectAllDrawable = 2130903065;
	public static int actionModeShareDrawable = 2130903066;
	public static int actionModeSplitBackground = 2130903067;
	public static int actionModeStyle = 2130903068;
	public static int actionModeTheme = 2130903069;
	public static int actionModeWebSearchDrawable = 2130903070;
	public static int actionOverflowButtonStyle = 2130903071;
	public static int actionOverflowMenuStyle = 2130903072;
	public static int actionProviderClass = 2130903073;
	/**
	 * The step from actionProviderClass (2130903073) to actionViewClass (2130903075) is 2, so from
	 * here on a value cannot be computed from a field's place in the list and must be read from
	 * its own initializer.
	 */
	public static int actionViewClass = 2130903075;
	public static int activityChooserViewStyle = 2130903076;
	public static int alertDialogButtonGroupStyle = 2130903077;
	public static int alertDialogCenterButtons = 2130903078;
	public static int alertDialogStyle = 2130903079;
	public static int alertDialogTheme = 2130903080;
	public static int allowStacking = 2130903081;
	public static int alpha = 2130903082;
	public static int alphabeticModifiers = 2130903083;
	/**
	 * arrowHeadLength, at 2130903090, sits 7 above alphabeticModifiers at 2130903083.
	 */
	public static int arrowHeadLength = 2130903090;
	public static int arrowShaftLength = 2130903091;
	public static int autoCompleteTextViewStyle = 2130903093;
	public static int autoSizeMaxTextSize = 2130903094;
	public static int autoSizeMinTextSize = 2130903095;
	public static int autoSizePresetSizes = 2130903096;
	public static int autoSizeStepGranularity = 2130903097;
	public static int autoSizeTextType = 2130903098;
	/**
	 * background is 2130903100, but backgroundSplit, next in name order, is 2130903107; adjacent
	 * names need not have adjacent values.
	 */
	public static int background = 2130903100;
	public static int backgroundSplit = 2130903107;
	public static int backgroundStacked = 2130903108;
	public static int backgroundTint = 2130903109;
	public static int backgroundTintMode = 2130903110;
	public static int barLength = 2130903114;
	/**
	 * borderlessButtonStyle (2130903144) is 30 above barLength (2130903114), the largest step up
	 * to this point.
	 */
	public static int borderlessButtonStyle = 2130903144;
	/**
	 * buttonBarButtonStyle through buttonTintMode cover 2130903161 to 2130903173 without a gap: 13
	 * fields for 13 values.
	 */
	public static int buttonBarButtonStyle = 2130903161;
	public static int buttonBarNegativeButtonStyle = 2130903162;
	public static int buttonBarNeutralButtonStyle = 2130903163;
	public static int buttonBarPositiveButtonStyle = 2130903164;
	public static int buttonBarStyle = 2130903165;
	public static int buttonCompat = 2130903166;
	public static int buttonGravity = 2130903167;
	public static int buttonIconDimen = 2130903168;
	public static int buttonPanelSideLayout = 2130903169;
	public static int buttonStyle = 2130903170;
	public static int buttonStyleSmall = 2130903171;
	public static int buttonTint = 2130903172;
	public static int buttonTintMode = 2130903173;
	/**
	 * checkboxStyle (2130903183) is 10 above buttonTintMode (2130903173).
	 */
	public static int checkboxStyle = 2130903183;
	public static int checkedTextViewStyle = 2130903192;
	/**
	 * closeIcon (2130903220) is 28 above checkedTextViewStyle (2130903192).
	 */
	public static int closeIcon = 2130903220;
	public static int closeItemLayout = 2130903227;
	public static int collapseContentDescription = 2130903228;
	public static int collapseIcon = 2130903229;
	/**
	 * color through colorError run from 2130903234 to 2130903241, eight fields with consecutive
	 * values.
	 */
	public static int color = 2130903234;
	public static int colorAccent = 2130903235;
	public static int colorBackgroundFloating = 2130903236;
	public static int colorButtonNormal = 2130903237;
	public static int colorControlActivated = 2130903238;
	public static int colorControlHighlight = 2130903239;
	public static int colorControlNormal = 2130903240;
	public static int colorError = 2130903241;
	/**
	 * colorPrimary is 2130903248, 7 above colorError, and colorSwitchThumbNormal at 2130903255 is
	 * 6 above colorPrimaryDark.
	 */
	public static int colorPrimary = 2130903248;
	public static int colorPrimaryDark = 2130903249;
	public static int colorSwitchThumbNormal = 2130903255;
	public static int commitIcon = 2130903256;
	/**
	 * contentDescription through contentInsetStartWithNavigation are consecutive, from 2130903264
	 * to 2130903270.
	 */
	public static int contentDescription = 2130903264;
	public static int contentInsetEnd = 2130903265;
	public static int contentInsetEndWithActions = 2130903266;
	public static int contentInsetLeft = 2130903267;
	public static int contentInsetRight = 2130903268;
	public static int contentInsetStart = 2130903269;
	public static int contentInsetStartWithNavigation = 2130903270;
	public static int controlBackground = 2130903280;
	/**
	 * customNavigationLayout (2130903308) is 28 above controlBackground (2130903280).
	 */
	public static int customNavigationLayout = 2130903308;
	public static int defaultQueryHint = 2130903316;
	public static int dialogCornerRadius = 2130903321;
	public static int dialogPreferredPadding = 2130903322;
	public static int dialogTheme = 2130903323;
	public static int displayOptions = 2130903324;
	public static int divider = 2130903325;
	public static int dividerHorizontal = 2130903326;
	public static int dividerPadding = 2130903327;
	public static int dividerVertical = 2130903328;
	/**
	 * drawableBottomCompat through dropdownListPreferredItemHeight take the 12 consecutive values
	 * 2130903333 to 2130903344.
	 */
	public static int drawableBottomCompat = 2130903333;
	public static int drawableEndCompat = 2130903334;
	public static int drawableLeftCompat = 2130903335;
	public static int drawableRightCompat = 2130903336;
	public static int drawableSize = 2130903337;
	public static int drawableStartCompat = 2130903338;
	public static int drawableTint = 2130903339;
	public static int drawableTintMode = 2130903340;
	public static int drawableTopCompat = 2130903341;
	public static int drawerArrowStyle = 2130903342;
	public static int dropDownListViewStyle = 2130903343;
	public static int dropdownListPreferredItemHeight = 2130903344;
	public static int editTextBackground = 2130903346;
	public static int editTextColor = 2130903347;
	public static int editTextStyle = 2130903348;
	public static int elevation = 2130903349;
	/**
	 * expandActivityOverflowButtonDrawable (2130903369) is 20 above elevation (2130903349).
	 */
	public static int expandActivityOverflowButtonDrawable = 2130903369;
	/**
	 * firstBaselineToTopHeight (2130903394) is 25 above expandActivityOverflowButtonDrawable.
	 */
	public static int firstBaselineToTopHeight = 2130903394;
	/**
	 * font through fontWeight take the 12 consecutive values 2130903415 to 2130903426.
	 */
	public static int font = 2130903415;
	public static int fontFamily = 2130903416;
	public static int fontProviderAuthority = 2130903417;
	public static int fontProviderCerts = 2130903418;
	public static int fontProviderFetchStrategy = 2130903419;
	public static int fontProviderFetchTimeout = 2130903420;
	public static int fontProviderPackage = 2130903421;
	public static int fontProviderQuery = 2130903422;
	public static int fontProviderSystemFontFamily = 2130903423;
	public static int fontStyle = 2130903424;
	public static int fontVariationSettings = 2130903425;
	public static int fontWeight = 2130903426;
	/**
	 * gapBetweenBars (2130903430) is 4 above fontWeight (2130903426).
	 */
	public static int gapBetweenBars = 2130903430;
	public static int goIcon = 2130903432;
	public static int height = 2130903436;
	public static int hideOnContentScroll = 2130903443;
	public static int homeAsUpIndicator = 2130903449;
	public static int homeLayout = 2130903450;
	public static int icon = 2130903453;
	public static int iconTint = 2130903459;
	public static int iconTintMode = 2130903460;
	public static int iconifiedByDefault = 2130903461;
	public static int imageButtonStyle = 2130903462;
	public static int indeterminateProgressStyle = 2130903464;
	/**
	 * initialActivityCount (2130903470) and isLightTheme (2130903472) differ by 2, the same step
	 * as from actionProviderClass to actionViewClass.
	 */
	public static int initialActivityCount = 2130903470;
	public static int isLightTheme = 2130903472;
	public static int itemPadding = 2130903482;
	public static int lastBaselineToBottomHeight = 2130903504;
	public static int layout = 2130903505;
	/**
	 * lineHeight (2130903573) is 68 above layout (2130903505), the largest step between neighbors
	 * anywhere in the list.
	 */
	public static int lineHeight = 2130903573;
	/**
	 * listChoiceBackgroundIndicator through logoDescription take the 17 consecutive values
	 * 2130903576 to 2130903592.
	 */
	public static int listChoiceBackgroundIndicator = 2130903576;
	public static int listChoiceIndicatorMultipleAnimated = 2130903577;
	public static int listChoiceIndicatorSingleAnimated = 2130903578;
	public static int listDividerAlertDialog = 2130903579;
	public static int listItemLayout = 2130903580;
	public static int listLayout = 2130903581;
	public static int listMenuViewStyle = 2130903582;
	public static int listPopupWindowStyle = 2130903583;
	public static int listPreferredItemHeight = 2130903584;
	public static int listPreferredItemHeightLarge = 2130903585;
	public static int listPreferredItemHeightSmall = 2130903586;
	public static int listPreferredItemPaddingEnd = 2130903587;
	public static int listPreferredItemPaddingLeft = 2130903588;
	public static int listPreferredItemPaddingRight = 2130903589;
	public static int listPreferredItemPaddingStart = 2130903590;
	public static int logo = 2130903591;
	public static int logoDescription = 2130903592;
	/**
	 * maxButtonHeight (2130903623) is 31 above logoDescription (2130903592).
	 */
	public static int maxButtonHeight = 2130903623;
	public static int measureWithLargestChild = 2130903630;
	public static int menu = 2130903631;
	/**
	 * multiChoiceItemLayout (2130903665) is 34 above menu (2130903631).
	 */
	public static int multiChoiceItemLayout = 2130903665;
	public static int navigationContentDescription = 2130903666;
	public static int navigationIcon = 2130903667;
	public static int navigationMode = 2130903669;
	public static int numericModifiers = 2130903675;
	public static int overlapAnchor = 2130903682;
	public static int paddingBottomNoButtons = 2130903684;
	public static int paddingEnd = 2130903686;
	public static int paddingStart = 2130903689;
	public static int paddingTopNoTitle = 2130903690;
	public static int panelBackground = 2130903692;
	public static int panelMenuListTheme = 2130903693;
	public static int panelMenuListWidth = 2130903694;
	/**
	 * popupMenuStyle through popupWindowStyle are consecutive, from 2130903713 to 2130903715, and
	 * start 19 above panelMenuListWidth.
	 */
	public static int popupMenuStyle = 2130903713;
	public static int popupTheme = 2130903714;
	public static int popupWindowStyle = 2130903715;
	public static int preserveIconSpacing = 2130903719;
	public static int progressBarPadding = 2130903721;
	public static int progressBarStyle = 2130903722;
	public static int queryBackground = 2130903723;
	public static int queryHint = 2130903724;
	public static int radioButtonStyle = 2130903725;
	public static int ratingBarStyle = 2130903727;
	public static int ratingBarStyleIndicator = 2130903728;
	public static int ratingBarStyleSmall = 2130903729;
	/**
	 * searchHintIcon through selectableItemBackgroundBorderless take the six consecutive values
	 * 2130903743 to 2130903748.
	 */
	public static int searchHintIcon = 2130903743;
	public static int searchIcon = 2130903744;
	public static int searchViewStyle = 2130903745;
	public static int seekBarStyle = 2130903746;
	public static int selectableItemBackground = 2130903747;
	public static int selectableItemBackgroundBorderless = 2130903748;
	public static int showAsAction = 2130903757;
	public static int showDividers = 2130903759;
	public static int showText = 2130903762;
	public static int showTitle = 2130903763;
	public static int singleChoiceItemLayout = 2130903765;
	/**
	 * spinBars through srcCompat take the five consecutive values 2130903774 to 2130903778.
	 */
	public static int spinBars = 2130903774;
	public static int spinnerDropDownItemStyle = 2130903775;
	public static int spinnerStyle = 2130903776;
	public static int splitTrack = 2130903777;
	public static int srcCompat = 2130903778;
	public static int state_above_anchor = 2130903786;
	public static int subMenuArrow = 2130903797;
	public static int submitBackground = 2130903798;
	public static int subtitle = 2130903799;
	public static int subtitleTextAppearance = 2130903801;
	public static int subtitleTextColor = 2130903802;
	public static int subtitleTextStyle = 2130903803;
	public static int suggestionRowLayout = 2130903807;
	public static int switchMinWidth = 2130903808;
	public static int switchPadding = 2130903809;
	public static int switchStyle = 2130903810;
	public static int switchTextAppearance = 2130903811;
	/**
	 * textAllCaps (2130903843) is 32 above switchTextAppearance (2130903811).
	 */
	public static int textAllCaps = 2130903843;
	public static int textAppearanceLargePopupMenu = 2130903854;
	public static int textAppearanceListItem = 2130903856;
	public static int textAppearanceListItemSecondary = 2130903857;
	public static int textAppearanceListItemSmall = 2130903858;
	public static int textAppearancePopupMenuHeader = 2130903860;
	public static int textAppearanceSearchResultSubtitle = 2130903861;
	public static int textAppearanceSearchResultTitle = 2130903862;
	public static int textAppearanceSmallPopupMenu = 2130903863;
	public static int textColorAlertDialogListItem = 2130903866;
	public static int textColorSearchUrl = 2130903867;
	/**
	 * textLocale (2130903871) and theme (2130903873) differ by 2, as do theme and thickness
	 * (2130903875).
	 */
	public static int textLocale = 2130903871;
	public static int theme = 2130903873;
	public static int thickness = 2130903875;
	public static int thumbTextPadding = 2130903881;
	public static int thumbTint = 2130903882;
	public static int thumbTintMode = 2130903883;
	public static int tickMark = 2130903887;
	public static int tickMarkTint = 2130903888;
	public static int tickMarkTintMode = 2130903889;
	public static int tint = 2130903891;
	public static int tintMode = 2130903892;
	public static int title = 2130903893;
	/**
	 * titleMargin through titleTextStyle take the nine consecutive values 2130903897 to
	 * 2130903905; title itself is 4 lower, at 2130903893.
	 */
	public static int titleMargin = 2130903897;
	public static int titleMarginBottom = 2130903898;
	public static int titleMarginEnd = 2130903899;
	public static int titleMarginStart = 2130903900;
	public static int titleMarginTop = 2130903901;
	public static int titleMargins = 2130903902;
	public static int titleTextAppearance = 2130903903;
	public static int titleTextColor = 2130903904;
	public static int titleTextStyle = 2130903905;
	public static int toolbarNavigationButtonStyle = 2130903907;
	public static int toolbarStyle = 2130903908;
	/**
	 * tooltipForegroundColor and tooltipFrameBackground are consecutive, at 2130903909 and
	 * 2130903910, but tooltipText is 2130903912.
	 */
	public static int tooltipForegroundColor = 2130903909;
	public static int tooltipFrameBackground = 2130903910;
	public static int tooltipText = 2130903912;
	public static int track = 2130903916;
	public static int trackTint = 2130903923;
	public static int trackTintMode = 2130903924;
	/**
	 * ttcIndex (2130903933) is 9 above trackTintMode (2130903924).
	 */
	public static int ttcIndex = 2130903933;
	public static int viewInflaterClass = 2130903938;
	public static int voiceIcon = 2130903940;
	/**
	 * windowActionBar through windowNoTitle take the ten consecutive values 2130903947 to
	 * 2130903956.
	 */
	public static int windowActionBar = 2130903947;
	public static int windowActionBarOverlay = 2130903948;
	public static int windowActionModeOverlay = 2130903949;
	public static int windowFixedHeightMajor = 2130903950;
	public static int windowFixedHeightMinor = 2130903951;
	public static int windowFixedWidthMajor = 2130903952;
	public static int windowFixedWidthMinor = 2130903953;
	public static int windowMinWidthMajor = 2130903954;
	public static int windowMinWidthMinor = 2130903955;
	/**
	 * windowNoTitle holds the largest value, 2130903956, which is 916 above the base across 281
	 * fields; the int maximum 2147483647 is 16579691 higher, so every value fits in a signed int.
	 */
	public static int windowNoTitle = 2130903956;
}
