/*
 * Holds a token, an array of texts, and source and target strings, plus two translator options
 * with defaults: private_translator starts at 0 and translator_cache starts true. Fields are set
 * one by one through setters with no checks. The texts array is stored and returned as the same
 * reference, so later writes to that array show up in this object.
 */
package com.cyrelio.comictranslator.model.send;

import java.util.Arrays;

/**
 * Text translation request.
 */
public class TestTranslate {
    private String token;
    /**
     * In toString, Arrays.toString prints null when this is unset and otherwise prints each
     * element in order.
     */
    private String []texts;
    private String source;
    private String target;

    private int private_translator=0;
    private String dango_token;
    private boolean translator_cache=true;

    @Override
    public String toString() {
        // The label printed is TestTranslation, not the class name TestTranslate.
        return "TestTranslation{" +
                "token='" + token + '\'' +
                ", texts=" + Arrays.toString(texts) +
                ", source='" + source + '\'' +
                ", target='" + target + '\'' +
                ", private_translator=" + private_translator +
                ", dango_token='" + dango_token + '\'' +
                ", translator_cache=" + translator_cache +
                '}';
    }

    public String getDango_token() {
        return dango_token;
    }

    public int getPrivate_translator() {
        return private_translator;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    public String[] getTexts() {
        return texts;
    }

    public String getToken() {
        return token;
    }

    public boolean isTranslator_cache() {
        return translator_cache;
    }

    public void setDango_token(String dango_token) {
        this.dango_token = dango_token;
    }

    public void setPrivate_translator(int private_translator) {
        this.private_translator = private_translator;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTexts(String[] texts) {
        this.texts = texts;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTranslator_cache(boolean translator_cache) {
        this.translator_cache = translator_cache;
    }
}
