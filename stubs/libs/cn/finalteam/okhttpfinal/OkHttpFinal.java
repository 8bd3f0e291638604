/*
 * Stand-in for cn.finalteam.okhttpfinal.OkHttpFinal (OkHttpFinal 2.x), which no reachable
 * registry serves: the process-wide instance that keeps the configuration given to init.
 */
package cn.finalteam.okhttpfinal;

public class OkHttpFinal {

    private static final OkHttpFinal INSTANCE = new OkHttpFinal();

    private OkHttpFinalConfiguration configuration;

    private OkHttpFinal() {
    }

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        this.configuration = configuration;
    }
}
