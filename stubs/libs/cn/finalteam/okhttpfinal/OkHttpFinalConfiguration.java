/*
 * Stand-in for cn.finalteam.okhttpfinal.OkHttpFinalConfiguration (OkHttpFinal 2.x), which no
 * reachable registry serves: the settings handed to OkHttpFinal.init. The app sets none, so the
 * Builder only builds an empty configuration.
 */
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {

    private OkHttpFinalConfiguration(Builder builder) {
    }

    public static class Builder {
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
