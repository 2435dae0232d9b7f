/*
 * Holds the GL effects applied to each video frame: two RenderFBOMirror passes, a rotation fixed
 * at 270 degrees, and a PeiShiEffect that draws the image and text overlays kept in imgTxtBases.
 * prepare must run before drawing, and releaseEGlProgram frees the same four effects. Each draw
 * method takes a texture id and returns the id produced by its last pass. Overlay edits reach
 * PeiShiEffect through setTxts.
 */
package com.model;

import com.media.laifeng.video.RenderFBOMirror;
import com.media.laifeng.video.effect.PeiShiEffect;
import com.media.laifeng.video.effect.RotateEffect;
import com.media.laifeng.video.filter.ImgTxtBase;
import com.utils.StringUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理渲染特效（镜像、旋转、图文配饰）
 */
public class RenderEffectModel {
    /**
     * Copy-on-write, so an iteration already in progress keeps seeing a fixed snapshot while
     * entries are replaced or removed.
     */
    private final CopyOnWriteArrayList<ImgTxtBase> imgTxtBases;
    private final PeiShiEffect peiShiEffect;

    private final RenderFBOMirror mMirrorRender;
    private final RotateEffect rotateEffect;
    private final RenderFBOMirror mFrameCorpEffect;

    public RenderEffectModel(){
        imgTxtBases = new CopyOnWriteArrayList<>();
        peiShiEffect = new PeiShiEffect();
        rotateEffect = new RotateEffect();
        rotateEffect.setRotateAngle(270);

        mMirrorRender = new RenderFBOMirror(true);
        mFrameCorpEffect = new RenderFBOMirror(false);
    }

    public void releaseEGlProgram() {
        if (peiShiEffect != null) {
            peiShiEffect.release();
        }
        if (rotateEffect != null) {
            rotateEffect.release();
        }
        if (mMirrorRender != null) {
            mMirrorRender.release();
        }
        if (mFrameCorpEffect != null) {
            mFrameCorpEffect.release();
        }
    }

    public void prepare(boolean isGlThreadPrepared){
        // The GL objects are prepared only when the flag is true, but the overlay list is handed
        // to PeiShiEffect either way.
        if (isGlThreadPrepared) {
            peiShiEffect.prepare();
            rotateEffect.prepare();
            mMirrorRender.prepareFboMirrorRender();
            mFrameCorpEffect.prepareFboMirrorRender();
        }
        peiShiEffect.setTxts(imgTxtBases);
    }

    //对textureId顶点进行镜像操作
    public int mirror(int textureId) {
        return mFrameCorpEffect!=null ? mFrameCorpEffect.draw(textureId) : textureId;
    }

    //对textureId顶点进行其他操作
    public int drawFrame(int textureId, boolean isHardVideo, int targetWidth, int targetHeight, int targetIndex) {
        // The passes run in a fixed order, each consuming the previous output. The mirror pass
        // runs only for hard video, the rotation is given !isHardVideo, and the overlay pass is
        // told whether targetIndex is non-zero.
        if (mMirrorRender!=null && isHardVideo){
            textureId = mMirrorRender.draw(textureId);
        }

        if (rotateEffect != null) {
            textureId = rotateEffect.draw(textureId, !isHardVideo);
        }

        if (peiShiEffect != null) {
            textureId = peiShiEffect.draw(targetWidth, targetHeight, textureId, targetIndex != 0);
        }

        return textureId;
    }


    public void resetImageTxt(ImgTxtBase imageTxt, boolean refresh) {
        // Finds the last entry with the same non-empty name; an empty name never matches, so such
        // an overlay is always appended. A match is removed and the new overlay inserted at the
        // same index, which keeps its position in the list. With refresh false the list changes
        // but setTxts is not called.
        int num = -1;
        if (!StringUtils.isEmpty(imageTxt.getTxtName())) {
            for (int i = 0; i < imgTxtBases.size(); i++) {
                if (!StringUtils.isEmpty(imgTxtBases.get(i).getTxtName()) && imgTxtBases.get(i).getTxtName().equals(imageTxt.getTxtName())) {
                    num = i;
                }
            }
        }

        if (num == -1) {
            imgTxtBases.add(imageTxt);
        } else {
            imgTxtBases.remove(num);
            imgTxtBases.add(num, imageTxt);
        }

        if (refresh) {
            peiShiEffect.setTxts(imgTxtBases);
        }
    }

    public void removeImageTxt(String name) {
        // Only the last entry with that name is removed, and setTxts is called even when nothing
        // matched.
        int num = -1;
        if (!StringUtils.isEmpty(name)) {
            for (int i = 0; i < imgTxtBases.size(); i++) {
                if (!StringUtils.isEmpty(imgTxtBases.get(i).getTxtName()) && imgTxtBases.get(i).getTxtName().equals(name)) {
                    num = i;
                }
            }
        }

        if (num != -1) {
            imgTxtBases.remove(num);
        }
        peiShiEffect.setTxts(imgTxtBases);
    }
}
