package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvelin.gallery.android.data.entity.PrettifyActionItem;
import com.calvelin.gallery.android.views.FaceBeautyControlView;

import common.beauty.BeautySettings;
import app.stats.event.PlacementId;
import facebeauty.editor.FaceBeautyEditor;
import facebeauty.model.AttributeRange;
import facebeauty.model.BeautyItem;
import facebeauty.model.FilterItem;

import java.util.HashMap;

import r.r.c.h;

/**
 * One item-click handler shared by several lists. The type picks the branch, and the owner is
 * always cast to FaceBeautyControlView. Types 0 to 4 are handled, and any other type throws
 * NullPointerException on click.
 */
public final class FaceBeautyClickListener implements k.a.a.a.a.m.b {
    public final int type;
    public final Object owner;

    public FaceBeautyClickListener(int i, Object obj) {
        this.type = i;
        this.owner = obj;
    }

    @Override // k.a.a.a.a.m.b
    public final void a(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        PlacementId placementId = PlacementId.ID_APP;
        int i4 = this.type;
        // Type 0 only forwards the clicked position to selectAction. None of the guards or logging
        // used by the other types apply here.
        if (i4 == 0) {
            h.e(baseQuickAdapter, "<anonymous parameter 0>");
            h.e(view, "<anonymous parameter 1>");
            FaceBeautyControlView faceBeautyControlView = (FaceBeautyControlView) this.owner;
            int i5 = FaceBeautyControlView.DEFAULT_INDEX;
            faceBeautyControlView.selectAction(i);
        } else if (i4 == 1) {
            h.e(baseQuickAdapter, "<anonymous parameter 0>");
            h.e(view, "<anonymous parameter 1>");
            FaceBeautyEditor faceBeautyEditor = ((FaceBeautyControlView) this.owner).editor;
            // Does nothing when there is no editor or when the clicked skin is already selected,
            // so repeat clicks skip logging and the refresh.
            if (faceBeautyEditor != null && faceBeautyEditor.getSkinIndex() != i) {
                // The position is part of the event value. For example, position 3 gives
                // PHOTO_BEAUTIFY_SKIN_3_CLICK.
                String str = "PHOTO_BEAUTIFY_SKIN_" + i + "_CLICK";
                h.e(placementId.name(), "id");
                h.e("PHOTO", "key");
                h.e(str, "value");
                new HashMap<>().put("PHOTO", str);
                // Order matters: store the index, refresh the list, then apply the effect for that
                // position.
                faceBeautyEditor.setSkinIndex(i);
                BaseQuickAdapter baseQuickAdapter2 = ((FaceBeautyControlView) this.owner).beautyAdapter;
                if (baseQuickAdapter2 != null) {
                    baseQuickAdapter2.notifyDataSetChanged();
                    // Position 0 turns skin off, while position 1 resets the skin values. Both
                    // disable the seek bar and reset it.
                    if (i == 0) {
                        faceBeautyEditor.setSkinEnabled(false);
                        FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).setSeekBarEnabled(false);
                        FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).resetSeekBar();
                        return;
                    } else if (i == 1) {
                        faceBeautyEditor.resetSkin();
                        FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).setSeekBarEnabled(false);
                        FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).resetSeekBar();
                        return;
                    } else {
                        // Any other position loads that item's current value and range into the
                        // seek bar.
                        BaseQuickAdapter baseQuickAdapter3 = ((FaceBeautyControlView) this.owner).beautyAdapter;
                        if (baseQuickAdapter3 != null) {
                            BeautyItem beautyItem = (BeautyItem) baseQuickAdapter3.a_4.get(i);
                            double attributeValue = faceBeautyEditor.getAttributeValue(beautyItem.key);
                            AttributeRange attributeRange = (AttributeRange) FaceBeautyControlView.getAttributeRanges((FaceBeautyControlView) this.owner).get(beautyItem.key);
                            // A key with no registered range falls back to Integer 0. After
                            // doubleValue, both min and max then become 0.0.
                            Number d = attributeRange != null ? (Number) Double.valueOf(attributeRange.min) : Integer.valueOf(0);
                            AttributeRange attributeRange2 = (AttributeRange) FaceBeautyControlView.getAttributeRanges((FaceBeautyControlView) this.owner).get(beautyItem.key);
                            Number dMax = attributeRange2 != null ? (Number) Double.valueOf(attributeRange2.max) : Integer.valueOf(0);
                            ((FaceBeautyControlView) this.owner).notifyValueChanged(attributeValue, d.doubleValue(), dMax.doubleValue());
                            return;
                        }
                        h.m("beautyAdapter");
                        // throw null raises NullPointerException if control gets past the call
                        // above.
                        throw null;
                    }
                } else {
                    h.m("beautyAdapter");
                    throw null;
                }
            }
        } else if (i4 == 2) {
            h.e(baseQuickAdapter, "<anonymous parameter 0>");
            h.e(view, "<anonymous parameter 1>");
            FaceBeautyEditor faceBeautyEditor2 = ((FaceBeautyControlView) this.owner).editor;
            // Uses the same guard as skin: no editor, or the shape already selected, means no
            // action.
            if (faceBeautyEditor2 != null && faceBeautyEditor2.getShapeIndex() != i) {
                String str = "PHOTO_BEAUTIFY_SHAPE_" + i + "_CLICK";
                h.e(placementId.name(), "id");
                h.e("PHOTO", "key");
                h.e(str, "value");
                new HashMap<>().put("PHOTO", str);
                faceBeautyEditor2.setShapeIndex(i);
                BaseQuickAdapter baseQuickAdapter4 = ((FaceBeautyControlView) this.owner).shapeAdapter;
                if (baseQuickAdapter4 != null) {
                    baseQuickAdapter4.notifyDataSetChanged();
                    // Position 0 sets shape strength to 0.0 and disables the seek bar. Other
                    // positions set it to 1.0 and then show the item's value and range.
                    if (i == 0) {
                        BeautySettings.instance.setShapeStrength(0.0d);
                        FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).setSeekBarEnabled(false);
                        FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).resetSeekBar();
                    } else {
                        BeautySettings.instance.setShapeStrength(1.0d);
                        BaseQuickAdapter baseQuickAdapter5 = ((FaceBeautyControlView) this.owner).shapeAdapter;
                        if (baseQuickAdapter5 != null) {
                            BeautyItem beautyItem2 = (BeautyItem) baseQuickAdapter5.a_4.get(i);
                            double attributeValue2 = faceBeautyEditor2.getAttributeValue(beautyItem2.key);
                            AttributeRange attributeRange3 = (AttributeRange) FaceBeautyControlView.getAttributeRanges((FaceBeautyControlView) this.owner).get(beautyItem2.key);
                            // Uses the same fallback: an unregistered key gives a range of 0.0 to
                            // 0.0.
                            Number d2 = attributeRange3 != null ? (Number) Double.valueOf(attributeRange3.min) : Integer.valueOf(0);
                            AttributeRange attributeRange4 = (AttributeRange) FaceBeautyControlView.getAttributeRanges((FaceBeautyControlView) this.owner).get(beautyItem2.key);
                            Number d2Max = attributeRange4 != null ? (Number) Double.valueOf(attributeRange4.max) : Integer.valueOf(0);
                            ((FaceBeautyControlView) this.owner).notifyValueChanged(attributeValue2, d2.doubleValue(), d2Max.doubleValue());
                            return;
                        }
                        h.m("shapeAdapter");
                        throw null;
                    }
                } else {
                    h.m("shapeAdapter");
                    throw null;
                }
            }
        } else if (i4 == 3) {
            h.e(baseQuickAdapter, "<anonymous parameter 0>");
            h.e(view, "<anonymous parameter 1>");
            FaceBeautyEditor faceBeautyEditor3 = ((FaceBeautyControlView) this.owner).editor;
            // Uses the same guard: no editor, or the filter already selected, means no action.
            if (faceBeautyEditor3 != null && faceBeautyEditor3.getFilterIndex() != i) {
                String str = "PHOTO_BEAUTIFY_FILTER_" + i + "_CLICK";
                h.e(placementId.name(), "id");
                h.e("PHOTO", "key");
                h.e(str, "value");
                new HashMap<>().put("PHOTO", str);
                faceBeautyEditor3.setFilterIndex(i);
                BaseQuickAdapter baseQuickAdapter6 = ((FaceBeautyControlView) this.owner).filterAdapter;
                if (baseQuickAdapter6 != null) {
                    baseQuickAdapter6.notifyDataSetChanged();
                    BaseQuickAdapter baseQuickAdapter7 = ((FaceBeautyControlView) this.owner).filterAdapter;
                    if (baseQuickAdapter7 != null) {
                        FilterItem filterItem = (FilterItem) baseQuickAdapter7.a_4.get(i);
                        // The filter is applied for every position, including 0, before the enable
                        // flag is touched.
                        faceBeautyEditor3.applyFilter(filterItem.key, filterItem.level, filterItem.config);
                        // Position 0 then disables filtering. Other positions set strength to 0.4
                        // and show the item's level on a fixed 0.0 to 1.0 scale.
                        if (i == 0) {
                            faceBeautyEditor3.setFilterEnabled(false);
                            FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).setSeekBarEnabled(false);
                            FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).resetSeekBar();
                        } else {
                            BeautySettings.instance.setFilterStrength(0.4d);
                            ((FaceBeautyControlView) this.owner).notifyValueChanged(filterItem.level, 0.0d, 1.0d);
                        }
                    } else {
                        h.m("filterAdapter");
                        throw null;
                    }
                } else {
                    h.m("filterAdapter");
                    throw null;
                }
            }
        } else if (i4 == 4) {
            h.e(baseQuickAdapter, "<anonymous parameter 0>");
            h.e(view, "<anonymous parameter 1>");
            // There is no selection guard here. Every click logs, and only an item with id 403
            // triggers double exposure.
            PrettifyActionItem item = ((FaceBeautyControlView) this.owner).actionParamAdapter.a_4.get(i);
            String str = "PHOTO_BEAUTIFY_CLIP_" + i + "_CLICK";
            h.e(placementId.name(), "id");
            h.e("PHOTO", "key");
            h.e(str, "value");
            new HashMap<>().put("PHOTO", str);
            if (item.getId() == 403) {
                FaceBeautyControlView.getOnActionListener((FaceBeautyControlView) this.owner).doubleExposure();
            }
        } else {
            // Unknown types throw NullPointerException.
            throw null;
        }
    }
}
