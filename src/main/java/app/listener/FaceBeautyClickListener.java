/*
 * Handles taps on the item lists of a FaceBeautyControlView, with the constructor's type picking
 * the list: 0 selects an action, 1 skin, 2 shape, 3 filter and 4 the action parameter list. The
 * skin, shape and filter branches follow one pattern. Each skips when the editor is missing or the
 * tapped position is already selected, stores the new index in the editor and refreshes that
 * list's adapter. It then either resets for position 0 (and for position 1 in the skin list) or
 * pushes the item's current value and range to the control view through notifyValueChanged. The
 * owner must be a FaceBeautyControlView.
 */
package app.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvelin.gallery.android.data.entity.PrettifyActionItem;
import com.calvelin.gallery.android.views.FaceBeautyControlView;

import app.gallery.beauty.FaceBeautyDataFactory;
import app.stats.event.PlacementId;
import app.gallery.beauty.item.AttributeRange;
import app.gallery.beauty.item.BeautyItem;
import app.gallery.beauty.item.FilterItem;

import java.util.HashMap;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class FaceBeautyClickListener implements OnItemClickListener {
    public final int type;
    public final Object owner;

    public FaceBeautyClickListener(int i, Object obj) {
        this.type = i;
        this.owner = obj;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        // Only its name is read, in the not-null checks of the branches below.
        PlacementId placementId = PlacementId.ID_APP;
        int i4 = this.type;
        if (i4 == 0) {
            // The adapter and view arguments must be non-null even though this branch uses only
            // the position.
            Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
            FaceBeautyControlView faceBeautyControlView = (FaceBeautyControlView) this.owner;
            faceBeautyControlView.selectAction(i);
        } else if (i4 == 1) {
            Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
            FaceBeautyDataFactory faceBeautyEditor = ((FaceBeautyControlView) this.owner).editor;
            // A null editor, or a tap on the skin position already chosen, ends the click with no
            // change.
            if (faceBeautyEditor != null && faceBeautyEditor.getSkinIndex() != i) {
                // For position 3 this builds PHOTO_BEAUTIFY_SKIN_3_CLICK.
                String str = "PHOTO_BEAUTIFY_SKIN_" + i + "_CLICK";
                Intrinsics.checkNotNullParameter(placementId.name(), "id");
                Intrinsics.checkNotNullParameter("PHOTO", "key");
                Intrinsics.checkNotNullParameter(str, "value");
                new HashMap<>().put("PHOTO", str);
                // The index is stored before the adapter is notified, so the editor already holds
                // the new index when the list is refreshed.
                faceBeautyEditor.setSkinIndex(i);
                BaseQuickAdapter baseQuickAdapter2 = ((FaceBeautyControlView) this.owner).beautyAdapter;
                // A null beautyAdapter throws UninitializedPropertyAccessException here, after the
                // skin index has already been changed.
                if (baseQuickAdapter2 != null) {
                    baseQuickAdapter2.notifyDataSetChanged();
                    // Position 0 turns skin off and position 1 restores the skin defaults. Both
                    // hide the parameter controls and call onReset, and only later positions show
                    // a value.
                    if (i == 0) {
                        faceBeautyEditor.setSkinEnabled(false);
                        ((FaceBeautyControlView) this.owner).getOnActionListener().setParamsVisible(false);
                        ((FaceBeautyControlView) this.owner).getOnActionListener().onReset();
                        return;
                    } else if (i == 1) {
                        faceBeautyEditor.resetSkin();
                        ((FaceBeautyControlView) this.owner).getOnActionListener().setParamsVisible(false);
                        ((FaceBeautyControlView) this.owner).getOnActionListener().onReset();
                        return;
                    } else {
                        BaseQuickAdapter baseQuickAdapter3 = ((FaceBeautyControlView) this.owner).beautyAdapter;
                        if (baseQuickAdapter3 != null) {
                            // The adapter data is indexed with the tapped position, so it must
                            // line up with the clicked item.
                            BeautyItem beautyItem = (BeautyItem) baseQuickAdapter3.getData().get(i);
                            double attributeValue = faceBeautyEditor.getValue(beautyItem.getKey());
                            AttributeRange attributeRange = (AttributeRange) ((FaceBeautyControlView) this.owner).attributeRanges.get(beautyItem.getKey());
                            // When attributeRanges has no entry for the key, min falls back to 0.
                            // Max falls back the same way, so notifyValueChanged then gets a range
                            // of 0 to 0.
                            Number d = attributeRange != null ? (Number) Double.valueOf(attributeRange.getMin()) : Integer.valueOf(0);
                            AttributeRange attributeRange2 = (AttributeRange) ((FaceBeautyControlView) this.owner).attributeRanges.get(beautyItem.getKey());
                            Number dMax = attributeRange2 != null ? (Number) Double.valueOf(attributeRange2.getMax()) : Integer.valueOf(0);
                            ((FaceBeautyControlView) this.owner).notifyValueChanged(attributeValue, d.doubleValue(), dMax.doubleValue());
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("beautyAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("beautyAdapter");
                    throw null;
                }
            }
        } else if (i4 == 2) {
            Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
            FaceBeautyDataFactory faceBeautyEditor2 = ((FaceBeautyControlView) this.owner).editor;
            // Uses the same guard as the skin branch: no editor, or an unchanged shape position,
            // does nothing.
            if (faceBeautyEditor2 != null && faceBeautyEditor2.getShapeIndex() != i) {
                String str = "PHOTO_BEAUTIFY_SHAPE_" + i + "_CLICK";
                Intrinsics.checkNotNullParameter(placementId.name(), "id");
                Intrinsics.checkNotNullParameter("PHOTO", "key");
                Intrinsics.checkNotNullParameter(str, "value");
                new HashMap<>().put("PHOTO", str);
                faceBeautyEditor2.setShapeIndex(i);
                BaseQuickAdapter baseQuickAdapter4 = ((FaceBeautyControlView) this.owner).shapeAdapter;
                if (baseQuickAdapter4 != null) {
                    baseQuickAdapter4.notifyDataSetChanged();
                    // Position 0 sets the face shape intensity to 0.0 on the shared
                    // FaceBeautyDataFactory.getFaceBeauty() object and resets. Every other
                    // position sets it to 1.0 before showing that item's value.
                    if (i == 0) {
                        FaceBeautyDataFactory.getFaceBeauty().setFaceShapeIntensity(0.0d);
                        ((FaceBeautyControlView) this.owner).getOnActionListener().setParamsVisible(false);
                        ((FaceBeautyControlView) this.owner).getOnActionListener().onReset();
                    } else {
                        FaceBeautyDataFactory.getFaceBeauty().setFaceShapeIntensity(1.0d);
                        BaseQuickAdapter baseQuickAdapter5 = ((FaceBeautyControlView) this.owner).shapeAdapter;
                        if (baseQuickAdapter5 != null) {
                            BeautyItem beautyItem2 = (BeautyItem) baseQuickAdapter5.getData().get(i);
                            double attributeValue2 = faceBeautyEditor2.getValue(beautyItem2.getKey());
                            AttributeRange attributeRange3 = (AttributeRange) ((FaceBeautyControlView) this.owner).attributeRanges.get(beautyItem2.getKey());
                            // A missing range defaults to 0 here, as in the skin branch.
                            Number d2 = attributeRange3 != null ? (Number) Double.valueOf(attributeRange3.getMin()) : Integer.valueOf(0);
                            AttributeRange attributeRange4 = (AttributeRange) ((FaceBeautyControlView) this.owner).attributeRanges.get(beautyItem2.getKey());
                            Number d2Max = attributeRange4 != null ? (Number) Double.valueOf(attributeRange4.getMax()) : Integer.valueOf(0);
                            ((FaceBeautyControlView) this.owner).notifyValueChanged(attributeValue2, d2.doubleValue(), d2Max.doubleValue());
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("shapeAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("shapeAdapter");
                    throw null;
                }
            }
        } else if (i4 == 3) {
            Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
            FaceBeautyDataFactory faceBeautyEditor3 = ((FaceBeautyControlView) this.owner).editor;
            // No editor, or an unchanged filter position, ends the click.
            if (faceBeautyEditor3 != null && faceBeautyEditor3.getFilterIndex() != i) {
                String str = "PHOTO_BEAUTIFY_FILTER_" + i + "_CLICK";
                Intrinsics.checkNotNullParameter(placementId.name(), "id");
                Intrinsics.checkNotNullParameter("PHOTO", "key");
                Intrinsics.checkNotNullParameter(str, "value");
                new HashMap<>().put("PHOTO", str);
                faceBeautyEditor3.setFilterIndex(i);
                BaseQuickAdapter baseQuickAdapter6 = ((FaceBeautyControlView) this.owner).filterAdapter;
                if (baseQuickAdapter6 != null) {
                    baseQuickAdapter6.notifyDataSetChanged();
                    BaseQuickAdapter baseQuickAdapter7 = ((FaceBeautyControlView) this.owner).filterAdapter;
                    if (baseQuickAdapter7 != null) {
                        FilterItem filterItem = (FilterItem) baseQuickAdapter7.getData().get(i);
                        // The filter is applied before the position check, so position 0 also has
                        // its key and value passed to applyFilter before filtering is switched
                        // off.
                        faceBeautyEditor3.applyFilter(filterItem.getKey(), filterItem.getValue());
                        if (i == 0) {
                            faceBeautyEditor3.setFilterEnabled(false);
                            ((FaceBeautyControlView) this.owner).getOnActionListener().setParamsVisible(false);
                            ((FaceBeautyControlView) this.owner).getOnActionListener().onReset();
                        } else {
                            // Any other filter gets an intensity of 0.4 on the shared face beauty
                            // object. The value shown is the item's own value, in a fixed range of
                            // 0.0 to 1.0.
                            FaceBeautyDataFactory.getFaceBeauty().setFilterIntensity(0.4d);
                            ((FaceBeautyControlView) this.owner).notifyValueChanged(filterItem.getValue(), 0.0d, 1.0d);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("filterAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("filterAdapter");
                    throw null;
                }
            }
        } else if (i4 == 4) {
            Intrinsics.checkNotNullParameter(baseQuickAdapter, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
            // Unlike the other branches, this one has no editor guard and no check against the
            // current index; it reads the item at the tapped position directly.
            PrettifyActionItem item = ((FaceBeautyControlView) this.owner).actionParamAdapter.getData().get(i);
            String str = "PHOTO_BEAUTIFY_CLIP_" + i + "_CLICK";
            Intrinsics.checkNotNullParameter(placementId.name(), "id");
            Intrinsics.checkNotNullParameter("PHOTO", "key");
            Intrinsics.checkNotNullParameter(str, "value");
            new HashMap<>().put("PHOTO", str);
            // Only an item whose id is 403 calls onCancel; taps on other items change nothing
            // here.
            if (item.getId() == 403) {
                ((FaceBeautyControlView) this.owner).getOnActionListener().onCancel();
            }
        } else {
            // Types outside 0 to 4 throw NullPointerException.
            throw null;
        }
    }
}
