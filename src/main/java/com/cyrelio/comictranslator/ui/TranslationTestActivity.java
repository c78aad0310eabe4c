/*
 * Shows one randomly picked Japanese sample passage and sends all four samples to the translation
 * service, using the translator id from the launching intent. When the reply arrives, it displays
 * the translation at the same index along with the elapsed time. onCreate must read mSourceData
 * before testTranslation runs, because getTestTranslation reads the translator id from it. The
 * time field links the moment the request is sent to the success callback that measures it.
 */
package com.cyrelio.comictranslator.ui;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.ActivityTranslationTestBinding;
import com.cyrelio.comictranslator.model.local.TranslationSource;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.texttranslate.TextTranslateReturn;
import com.cyrelio.comictranslator.model.send.TestTranslate;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.utils.TranslationTextProcessor;
import com.cyrelio.comictranslator.view.MyTitle;

import java.net.SocketTimeoutException;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 翻译测试
 */

public class TranslationTestActivity extends BaseActivity {
    private static final String TAG = "TranslationTestActivity";

    private ActivityTranslationTestBinding mBinding;
    /**
     * Read from the "sourceData" extra in onCreate; it supplies both the title text and the
     * translator id that goes into the request.
     */
    private TranslationSource mSourceData;

    /**
     * Wall-clock milliseconds at the moment the request is sent; onNext subtracts it to report how
     * long the translation took.
     */
    private long time;

    //用来测试的文本以及文本数量
    private String[] sourceArray = {
            "私は炭治郎。家族を鬼によって奪われ、妹の禰豆子を人間に戻すため、鬼狩りの道を歩んでいます。この世界は鬼の存在によって苦しんでいる。鬼は人を襲い、命を奪う。その罪は許されるものではない。私は鬼狩り隊と共に、鬼と戦ってきた。どんなに強い鬼でも、私は倒す覚悟がある。たとえ、自分が傷ついても、犠牲になっても、私は前に進む。妹のため、家族のため、そしてこの世界のために。鬼狩りの道は険しい。しかし、私は一人ではない。仲間たちが私と共に戦ってくれている。私たちは互いを信じ、支え合っている。私たちは鬼を滅し、平和な世界を取り戻す。そのために、私は命を賭けても悔いはない。",
            "私は犬夜叉。半妖の身でこの世に生きている。四魂の玉を求める旅を続けている。この玉は強大な力を持っていて、多くの者が欲望のために争っている。桔梗との出会いは私の運命を変えた。しかし、誤解と嫉妬が私たちを引き裂いた。今、私は新たな仲間たちと共に旅をしている。戈薇の存在は私にとって大きな支えだ。私は戦い続ける。妖怪たちとの戦い、人間の心の闇との戦い。この旅は果てしなく続きそうだが、私は決して立ち止まらない。四魂の玉の力を正しく使う方法を探し、平和な世界を作るために。",
            "私は碇シンジ。この世界は混乱と絶望の中にある。使徒が襲来し、人類の存亡が危機に瀕している。私はエヴァンゲリオンに乗り込み、戦うことを余儀なくされている。父の期待、仲間の信頼、自分自身の不安。すべてが私の心を揺さぶる。でも、逃げることはできない。私は戦うしかない。エヴァンゲリオンの中で、私は自分と向き合う。痛み、恐怖、孤独。それでも、私は前に進まなければならない。人類の未来のために、私はこの戦いに勝つ。",
            "私は孫悟空。武道家として、強くなることを求めて、様々な敵と戦ってきた。ドラゴンボールの力を求める者たちが次々と現れ、世界の平和を脅かす。でも、私は決して屈しない。ピッコロ大魔王、フリーザ、セル、魔人ブウ。どんな強敵でも、私は全力で挑む。仲間たちと力を合わせて、困難を乗り越えてきた。私の拳は正義のために振るわれる。修行は辛くても、私は止まらない。強くなることが私の使命だ。ドラゴンボールを集めて願いを叶えることも大切だが、最も重要なのは、私たちが自らの力で世界を守ることだ。私はこの決意を胸に、永遠に戦い続ける。"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_translation_test);

        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        // The launching intent must carry a TranslationSource under "sourceData"; the next line
        // dereferences it straight away.
        mSourceData = (TranslationSource) getIntent().getSerializableExtra("sourceData");
        mBinding.title.setTitle(mSourceData.getSource());

        //随机选取一个文本
        Random random = new Random();
        // With four passages, nextInt returns 0 to 3; the same index later selects the matching
        // entry from the translated array.
        int randomIndex = random.nextInt(sourceArray.length);
        mBinding.testSourceTv.setText(sourceArray[randomIndex]);
        testTranslation(randomIndex);
    }

    /**
     * randomInt is only used in the callback to pick which translated passage to show; the request
     * itself always carries every passage.
     */
    private void testTranslation(final int randomInt) {
        TestTranslate testTranslate = getTestTranslation(mSourceData.getTranslatorId());
        Log.d(TAG, "testTranslation test:" + testTranslate);
        String jsonStr = new Gson().toJson(testTranslate);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        showProgressDialog("");
        // Stamped just before subscribing, so the measured time covers the network round trip and
        // the server's work.
        time = System.currentTimeMillis();
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // binding can be updated directly in the callbacks.
        NetworkWrapper.getInstance().getMangaTranslationService()
                .translate(NetworkWrapper.getInstance().mDictInfo.getTranslate(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<TextTranslateReturn>() {
                    @Override
                    public void onNext(TextTranslateReturn ttr) {
                        Log.d(TAG, "testTranslate return:" + ttr.toString());
                        // Only code 0 counts as success; any other code shows the server message
                        // with the code appended, e.g. "msg(3)".
                        if (ttr.getCode() == 0) {
                            mBinding.testDesLayout.setVisibility(View.VISIBLE);
                            mBinding.testDesTimeTv.setVisibility(View.VISIBLE);

                            // Indexing by randomInt assumes the service returns the texts in the
                            // same order and count as sourceArray.
                            String[] result = TranslationTextProcessor.processTranslatedTexts(ttr.getData().getTexts());
                            mBinding.testDesTv.setText(result[randomInt]);
                            // The long difference becomes a float before dividing, so 2350 ms
                            // shows as 2.35s and not as a whole-second value.
                            float diff = System.currentTimeMillis() - time;
                            float sec = diff / 1000f;
                            mBinding.testDesTimeTv.setText("翻译耗时：" + sec + "s");
                        } else {
                            ToastUtil.showToastShort(ttr.getMessage() + "("+ttr.getCode()+")");
                        }
                        // Runs after either branch, so the progress dialog closes whether or not
                        // the code was 0.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e, BaseResult data) {
                        super.onError(e, data);

                        String errorMessage = "翻译测试失败，请重试";

                        // The message is chosen in priority order: timeout first, then the
                        // server's message, then the exception's message, falling back to the
                        // generic text.
                        if (e instanceof SocketTimeoutException) {
                            errorMessage = "翻译超时，请检查网络连接后重试";
                            Log.e(TAG, "翻译测试超时");
                        } else if (data != null && data.getMessage() != null && !data.getMessage().isEmpty()) {
                            String originalMessage = data.getMessage();
                            // A server message containing "<", "{" or "HTTP" is treated as a raw
                            // response body; it is logged and replaced with the generic text
                            // rather than shown to the user.
                            if (originalMessage.contains("<") || originalMessage.contains("{") || originalMessage.contains("HTTP")) {
                                Log.e(TAG, "翻译测试原始错误响应: " + originalMessage);
                                errorMessage = "翻译测试失败，请重试";
                            } else {
                                errorMessage = originalMessage;
                            }
                        } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                            String originalMessage = e.getMessage();
                            // A message that mentions HTTP or Network becomes the network hint;
                            // any other exception text is not shown.
                            if (originalMessage.contains("HTTP") || originalMessage.contains("Network")) {
                                errorMessage = "网络连接失败，请检查网络后重试";
                            } else {
                                errorMessage = "翻译测试失败，请重试";
                            }
                        }
                        
                        Log.e(TAG, "翻译测试错误详情: " + errorMessage);
                        ToastUtil.showToastShort(errorMessage);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Fixes the direction as JAP to CHS and sends the whole sample array; the login token goes
     * into two fields, so MyApplication.loginDto must already be set.
     */
    private TestTranslate getTestTranslation(int translatorId) {
        //source: string;
        //target: string;
        //private_translator: 私有词典编号
        //dango_token: string;
        TestTranslate testTranslate = new TestTranslate();
        testTranslate.setTexts(sourceArray);
        testTranslate.setSource("JAP");
        testTranslate.setTarget("CHS");

        testTranslate.setPrivate_translator(translatorId);
        testTranslate.setToken(MyApplication.loginDto.getToken());
        testTranslate.setDango_token(MyApplication.loginDto.getToken());
        return testTranslate;
    }
}
