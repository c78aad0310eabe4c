/*
 * Collects the settings of an image translation request: the image string, two tokens, and a set
 * of flags and numbers that start at their initializers. Each setter overwrites one field with no
 * checks, so any field a caller never sets keeps its initial value. toString lists every field
 * except image, so printing a request leaves the image string out.
 */
package com.cyrelio.comictranslator.model.send;

public class Translate {

    private String token;
    private String dango_token;
    /**
     * cache, refine, filtrate, disable_skip_area and translator_cache all start true, and
     * fast_render starts false.
     */
    private boolean cache =true;
    private boolean refine=true;
    private boolean filtrate =true;
    /**
     * Starts at 1; as an int it cannot hold a fractional scale.
     */
    private int detect_scale =1;
    /**
     * Initialized from the int literal 5, so it holds 5.0, and toString prints 5.0.
     */
    private double merge_threshold =5;
    private boolean disable_skip_area=true;
    private boolean fast_render=false;
    /**
     * Null until setImage is called, and never printed by toString.
     */
    private String image;

    /**
     * Starts at 0, and translator_cache below starts true, the same defaults TestTranslate uses.
     */
    private int private_translator =0;
    private boolean translator_cache =true;

    @Override
    public String toString() {
        // Fields print in declaration order, with image skipped between fast_render and
        // private_translator.
        return "Translate{" +
                "token='" + token + '\'' +
                ", dango_token='" + dango_token + '\'' +
                ", cache=" + cache +
                ", refine=" + refine +
                ", filtrate=" + filtrate +
                ", detect_scale=" + detect_scale +
                ", merge_threshold=" + merge_threshold +
                ", disable_skip_area=" + disable_skip_area +
                ", fast_render=" + fast_render +
                ", private_translator=" + private_translator +
                ", translator_cache=" + translator_cache +
                '}';
    }

    public String getDango_token() {
        return dango_token;
    }

    public int getDetect_scale() {
        return detect_scale;
    }

    public String getImage() {
        return image;
    }

    public double getMerge_threshold() {
        return merge_threshold;
    }

    public int getPrivate_translator() {
        return private_translator;
    }

    public String getToken() {
        return token;
    }

    public boolean isCache() {
        return cache;
    }

    public boolean isDisable_skip_area() {
        return disable_skip_area;
    }

    public boolean isFast_render() {
        return fast_render;
    }

    public boolean isFiltrate() {
        return filtrate;
    }

    public boolean isRefine() {
        return refine;
    }

    public boolean isTranslator_cache() {
        return translator_cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setDango_token(String dango_token) {
        this.dango_token = dango_token;
    }

    public void setDetect_scale(int detect_scale) {
        this.detect_scale = detect_scale;
    }

    public void setDisable_skip_area(boolean disable_skip_area) {
        this.disable_skip_area = disable_skip_area;
    }

    public void setFast_render(boolean fast_render) {
        this.fast_render = fast_render;
    }

    public void setFiltrate(boolean filtrate) {
        this.filtrate = filtrate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMerge_threshold(double merge_threshold) {
        this.merge_threshold = merge_threshold;
    }

    public void setPrivate_translator(int private_translator) {
        this.private_translator = private_translator;
    }

    public void setRefine(boolean refine) {
        this.refine = refine;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTranslator_cache(boolean translator_cache) {
        this.translator_cache = translator_cache;
    }
}
