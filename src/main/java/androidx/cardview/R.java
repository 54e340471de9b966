package androidx.cardview;

/** Master class for AndroidX resources */
@SuppressWarnings("all")
public final class R {
  private R() {}

  /** Attribute resources */
  public static final class attr {
    private attr() {}

    public static final int cardBackgroundColor = 2130968704;

    public static final int cardCornerRadius = 2130968705;

    public static final int cardElevation = 2130968706;

    public static final int cardMaxElevation = 2130968708;

    public static final int cardPreventCornerOverlap = 2130968709;

    public static final int cardUseCompatPadding = 2130968710;

    public static final int cardViewStyle = 2130968711;

    public static final int contentPadding = 2130968835;

    public static final int contentPaddingBottom = 2130968836;

    public static final int contentPaddingLeft = 2130968838;

    public static final int contentPaddingRight = 2130968839;

    public static final int contentPaddingTop = 2130968841;
  }

  /** Color resources */
  public static final class color {
    private color() {}

    public static final int cardview_dark_background = 2131099695;

    public static final int cardview_light_background = 2131099696;

    public static final int cardview_shadow_end_color = 2131099697;

    public static final int cardview_shadow_start_color = 2131099698;
  }

  /** Dimension resources */
  public static final class dimen {
    private dimen() {}

    public static final int cardview_compat_inset_shadow = 2131165272;

    public static final int cardview_default_elevation = 2131165273;

    public static final int cardview_default_radius = 2131165274;
  }

  /** Style resources */
  public static final class style {
    private style() {}

    public static final int Base_CardView = 2131820559;

    public static final int CardView = 2131820817;

    public static final int CardView_Dark = 2131820818;

    public static final int CardView_Light = 2131820819;
  }

  /** Attribute resources arrays */
  public static final class styleable {
    private styleable() {}

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:cardElevation
     */
    public static final int CardView_cardElevation = 4;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;

    /**
     * <p>This symbol is the offset where the {@link
     * androidx.cardview.R.attr#cardPreventCornerOverlap} attribute's value can be found in the
     * {@link #CardView} array.
     *
     * @attr name androidx:cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:contentPadding
     */
    public static final int CardView_contentPadding = 8;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;

    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name androidx:contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;

    /**
     * Attributes that can be used with a CardView.
     *
     * @see #CardView_android_minHeight
     * @see #CardView_android_minWidth
     * @see #CardView_cardBackgroundColor
     * @see #CardView_cardCornerRadius
     * @see #CardView_cardElevation
     * @see #CardView_cardMaxElevation
     * @see #CardView_cardPreventCornerOverlap
     * @see #CardView_cardUseCompatPadding
     * @see #CardView_contentPadding
     * @see #CardView_contentPaddingBottom
     * @see #CardView_contentPaddingLeft
     * @see #CardView_contentPaddingRight
     * @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 2130968704, 2130968705, 2130968706,
      2130968708, 2130968709, 2130968710, 2130968835, 2130968836,
      2130968838, 2130968839, 2130968841
    };

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;

    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     *
     * @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;
  }
}
