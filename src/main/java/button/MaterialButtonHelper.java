/*
 * Builds and updates a MaterialButton's background. updateBackground makes a RippleDrawable whose
 * content is an InsetDrawable around two shape layers (a surface-colored stroke layer under the
 * tinted, stroked fill) and whose mask is a white shape. It then installs that drawable through
 * the button's package-private setInternalBackground, reached by reflection. The public fields
 * hold the tint, stroke, ripple, inset and elevation settings that each rebuild reads.
 * getMaterialShapeDrawable and getShapeable pull layers back out of rippleDrawable, so
 * setShapeAppearanceModel and updateStroke change the installed background in place and have no
 * layer to change before the first build.
 */
package button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

import unnamed.LibraryMembers;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class MaterialButtonHelper {
    /**
     * Insets in pixels that updateBackground places around the shape layers; setInsets sets top
     * and bottom and shifts the padding by the same change.
     */
    public int bottomInset;
    public int extraFlag;
    @Nullable
    public MaterialShapeDrawable foregroundDrawable;
    public final MaterialButton materialButton;
    @Nullable
    public PorterDuff.Mode tintMode;

    public int topInset;

    public int leftInset;

    public int rightInset;
    @NonNull
    public ShapeAppearanceModel shapeAppearanceModel;

    /**
     * When true the surface layer's stroke uses the theme's colorSurface; when false it gets color
     * 0, which is fully transparent.
     */
    public boolean strokeEnabled;
    public int elevation;
    /**
     * One width is shared by the fill stroke and the surface stroke, so both outlines cover the
     * same band.
     */
    public int strokeWidth;

    public boolean backgroundBuilt = false;
    public boolean pressedFlag = false;
    public boolean unusedFlag = false;
    public boolean drawBackground = true;

    @Nullable
    public ColorStateList backgroundTint;
    @Nullable
    public ColorStateList rippleColor;
    @Nullable
    public ColorStateList strokeColor;
    public RippleDrawable rippleDrawable;

    public MaterialButtonHelper(MaterialButton materialButton, @NonNull ShapeAppearanceModel shapeAppearanceModel) {
        this.materialButton = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    @Nullable
    public Shapeable getShapeable() {
        // A ripple built with content and mask has two layers, so this normally returns layer 1,
        // the white foregroundDrawable mask; layer 2 is taken only when a third layer exists.
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (Shapeable) this.rippleDrawable.getDrawable(2);
        }
        return (Shapeable) this.rippleDrawable.getDrawable(1);
    }

    @Nullable
    public MaterialShapeDrawable getMaterialShapeDrawable(boolean surfaceStroke) {
        LayerDrawable layerDrawable = this.rippleDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        // Layer 0 is the InsetDrawable, whose inner LayerDrawable holds the surface-stroke shape
        // at index 0 and the tinted fill at index 1, so true selects the surface layer.
        return (MaterialShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!surfaceStroke ? 1 : 0);
    }

    /**
     * The model is stored first so a later rebuild uses it, then pushed into each existing layer
     * so the current background reshapes without a rebuild.
     */
    public void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        if (getMaterialShapeDrawable(false) != null) {
            getMaterialShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getMaterialShapeDrawable(true) != null) {
            getMaterialShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeable() != null) {
            getShapeable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    public void setInsets(@Dimension int top, @Dimension int bottom) {
        int leftInset = ViewCompat.getPaddingStart(materialButton);
        int topInset = materialButton.getPaddingTop();
        int rightInset = ViewCompat.getPaddingEnd(materialButton);
        int bottomInset = materialButton.getPaddingBottom();
        // The old insets are kept so the padding moves by the difference: padding top 10, old
        // topInset 4 and new top 6 give 10 + 6 - 4 = 12.
        int originalTop = this.topInset;
        int originalBottom = this.bottomInset;
        // The fields change before updateBackground so a rebuilt InsetDrawable uses the new
        // insets.
        this.bottomInset = bottom;
        this.topInset = top;
        if (!this.backgroundBuilt) {
            updateBackground();
        }
        ViewCompat.setPaddingRelative(materialButton, leftInset, (topInset + top) - originalTop, rightInset, (bottomInset + bottom) - originalBottom);
    }

    public void updateBackground() {
        // Fill layer: tinted by backgroundTint, with the tint mode applied only when set, and
        // stroked with strokeColor.
        MaterialShapeDrawable clickableViewDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        MaterialButton button = this.materialButton;
        clickableViewDrawable.initializeElevationOverlay(button.getContext());
        DrawableCompat.setTintList(clickableViewDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(clickableViewDrawable, mode);
        }
        clickableViewDrawable.setStroke((float) this.strokeWidth, this.strokeColor);
        // Surface layer: tint 0 leaves its fill transparent, so only its stroke shows.
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        materialShapeDrawable.setTint(0);
        materialShapeDrawable.setStroke((float) this.strokeWidth, this.strokeEnabled ? MaterialColors.getColor(this.materialButton, R.attr.colorSurface) : 0);
        this.foregroundDrawable = new MaterialShapeDrawable(this.shapeAppearanceModel);
        // Tint -1 is opaque white; as the ripple's mask, its opaque area bounds where the ripple
        // draws.
        DrawableCompat.setTint(this.foregroundDrawable, -1);
        this.rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{materialShapeDrawable, clickableViewDrawable}), this.leftInset, this.topInset, this.rightInset, this.bottomInset), this.foregroundDrawable);
        // setInternalBackground is package-private in Material's button package.
        try {
            LibraryMembers.method(MaterialButton.class, "setInternalBackground", Drawable.class).invoke(button, this.rippleDrawable);
        } catch (ReflectiveOperationException e) {
            // A missing or failing setInternalBackground is rethrown unchecked, with the
            // reflective exception as its cause.
            throw new IllegalStateException(e);
        }
        // The fill is read back from the newly installed ripple, so elevation and the button's
        // current drawable state reach the drawable actually in use.
        MaterialShapeDrawable materialShapeDrawable2 = getMaterialShapeDrawable(false);
        if (materialShapeDrawable2 != null) {
            materialShapeDrawable2.setElevation((float) this.elevation);
            materialShapeDrawable2.setState(button.getDrawableState());
        }
    }

    public void updateStroke() {
        int surfaceStrokeColor = 0;
        MaterialShapeDrawable materialShapeDrawable = getMaterialShapeDrawable(false);
        MaterialShapeDrawable surfaceDrawable = getMaterialShapeDrawable(true);
        // Both strokes change only once a background exists, and the surface stroke falls back to
        // transparent 0 when strokeEnabled is false.
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setStroke((float) this.strokeWidth, this.strokeColor);
            if (surfaceDrawable != null) {
                if (this.strokeEnabled) {
                    surfaceStrokeColor = MaterialColors.getColor(this.materialButton, R.attr.colorSurface);
                }
                surfaceDrawable.setStroke((float) this.strokeWidth, surfaceStrokeColor);
            }
        }
    }
}
