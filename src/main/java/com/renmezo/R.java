package com.renmezo;

public final class R {
    private R() {
    }

    /**
     * Attribute declarations.
     */
    public static final class attr {
        /**
         * Turns on or off anti-aliasing contents
         */
        public static final int antiAlias = 0x7f040032;
        /**
         * Automatically start the animation on load, default is True
         */
        public static final int autoPlay = 0x7f04003c;
        /**
         * Whether to clear the animation contents after the view is detached
         */
        public static final int clearsAfterDetached = 0x7f0401bf;
        /**
         * Whether to clear the animation content after the animation stops
         */
        public static final int clearsAfterStop = 0x7f0401c0;
        /**
         * Using FillMode to indicate whether to fill forward or fill the last item after ending
         */
        public static final int fillMode = 0x7f04027e;
        /**
         * Number of animation plays
         */
        public static final int loopCount = 0x7f04035e;
        /**
         * Set this property if you want the animation to play automatically when the view is loaded
         */
        public static final int lottie_autoPlay = 0x7f04035f;
        /**
         * Allows to set a color that will be set for all solid colors in the
         * animation.
         */
        public static final int lottie_colorFilter = 0x7f040360;
        /**
         * Sets all path elements in the animation to use the FILL_EVEN_ODD fill type.
         * <p>
         * Only set this if you are seeing an unintentionally filled path in the animation
         * and specifying the fill type in your vector source files is not ideal.
         * <p>
         * This can only be used on Android KitKat+. On older versions, individual paths will
         * be merged, but result in the wrong result.
         */
        public static final int lottie_enableMergePathsForKitKatAndAbove = 0x7f040361;
        /**
         * Sets a drawable resource that will be shown when the composition can't be loaded.
         */
        public static final int lottie_fallbackRes = 0x7f040362;
        /**
         * Asset name in the assets folder. Note that this is not a path to the file. If you have
         * a folder "Example", you must do setAnimation("Example/filename.json").
         */
        public static final int lottie_fileName = 0x7f040363;
        /**
         * Sets the relative folder path that will be prepended to images in this animation's json.
         * This is useful if the images are located in the assets/ folder of the containing app.
         * This must be manually set because the animation json might be downloadable or located
         * in another directory.
         * <p>
         * If you set an {@link LottieImageAssetDelegate} on
         * {@link LottieAnimationView#setImageAssetDelegate} or
         * {@link LottieDrawable#setImageAssetDelegate}, this will not be used.
         */
        public static final int lottie_imageAssetsFolder = 0x7f040364;
        /**
         * Whether the animation should loop.
         */
        public static final int lottie_loop = 0x7f040365;
        /**
         * Set the progress.
         */
        public static final int lottie_progress = 0x7f040366;
        /**
         * Set this property to the animation .json file res/raw. The json file will be loaded
         * from this.
         * <p>
         * It is faster to use this method than having a string for the json body for the animation you want.
         */
        public static final int lottie_rawRes = 0x7f040367;
        public static final int lottie_renderMode = 0x7f040368;
        public static final int lottie_repeatCount = 0x7f040369;
        public static final int lottie_repeatMode = 0x7f04036a;
        /**
         * Sets the scale on the current composition. This is only for the main composition. If
         * you have precomps and call this, the precomps will stay the same size.
         */
        public static final int lottie_scale = 0x7f04036b;
        public static final int lottie_speed = 0x7f04036c;
        /**
         * Load a url. This is not recommended for animations distributed in the wild because
         * it allows the source to switch whenever which can either cause colors to change or content.
         */
        public static final int lottie_url = 0x7f04036d;
        /**
         * Provide a JSON, binary, and image resources. Note that this is not a path to the files. If you have
         * a folder "Example", you must do setAnimation("Example/filename.json").
         */
        public static final int source = 0x7f04046f;

        private attr() {
        }
    }

    /**
     * Drawable resources
     */
    public static final class drawable {
        public static final int ic_launcher_background = 0x7f080445;

        private drawable() {
        }
    }

    /**
     * ids for view items
     */
    public static final class id {
        public static final int Backward = 0x7f090003;
        public static final int Forward = 0x7f09000d;
        public static final int automatic = 0x7f090085;
        /**
         * The Glide tag used in {@link com.bumptech.glide.request.target.CustomViewTarget}
         * subclasses (this id can not be reused for other purposes).
         */
        public static final int glide_custom_view_target_tag = 0x7f09023c;
        public static final int hardware = 0x7f090254;
        /**
         * Layer names should generally be unique but if there are multiple, they will be suffixed with _\d+.
         */
        public static final int lottie_layer_name = 0x7f0906a3;
        public static final int restart = 0x7f090817;
        public static final int reverse = 0x7f090818;
        public static final int software = 0x7f090b39;

        private id() {
        }
    }

    /**
     * mipmap resources
     */
    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_round = 0x7f0d0001;

        private mipmap() {
        }
    }

    /**
     * String resources
     */
    public static final class string {
        public static final int app_name = 0x7f0f004b;

        private string() {
        }
    }

    /**
     * Attributes that can be used with a SVGAImageView or a LottieAnimationView
     */
    public static final class styleable {
        public static final int[] SVGAImageView = {0x7f040032, 0x7f04003c, 0x7f0401bf, 0x7f0401c0, 0x7f04027e, 0x7f04035e, 0x7f04046f};
        public static final int SVGAImageView_antiAlias = 0;
        public static final int SVGAImageView_autoPlay = 1;
        public static final int SVGAImageView_clearsAfterDetached = 2;
        public static final int SVGAImageView_clearsAfterStop = 3;
        public static final int SVGAImageView_fillMode = 4;
        public static final int SVGAImageView_loopCount = 5;
        public static final int SVGAImageView_source = 6;
        public static final int[] LottieAnimationView = {0x7f04035f, 0x7f040360, 0x7f040361, 0x7f040362, 0x7f040363, 0x7f040364,
                0x7f040365, 0x7f040366, 0x7f040367, 0x7f040368, 0x7f040369,
                0x7f04036a, 0x7f04036b, 0x7f04036c, 0x7f04036d};
        public static final int LottieAnimationView_lottie_autoPlay = 0;
        public static final int LottieAnimationView_lottie_colorFilter = 1;
        public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 2;
        public static final int LottieAnimationView_lottie_fallbackRes = 3;
        public static final int LottieAnimationView_lottie_fileName = 4;
        public static final int LottieAnimationView_lottie_imageAssetsFolder = 5;
        public static final int LottieAnimationView_lottie_loop = 6;
        public static final int LottieAnimationView_lottie_progress = 7;
        public static final int LottieAnimationView_lottie_rawRes = 8;
        public static final int LottieAnimationView_lottie_renderMode = 9;
        public static final int LottieAnimationView_lottie_repeatCount = 10;
        public static final int LottieAnimationView_lottie_repeatMode = 11;
        public static final int LottieAnimationView_lottie_scale = 12;
        public static final int LottieAnimationView_lottie_speed = 13;
        public static final int LottieAnimationView_lottie_url = 14;

        private styleable() {
        }
    }
}
