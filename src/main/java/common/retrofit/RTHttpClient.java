/*
 * Holds one process-wide RestAdapter built by init and hands out Retrofit service proxies from it
 * through create, so init must run first and again whenever the endpoint or session changes. Every
 * outgoing request gets an accessToken header read from the "userInfo" preferences at send time.
 * Bodies pass through a fastjson converter in both directions as UTF-8 JSON.
 */
package common.retrofit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * 网络请求客户端（Retrofit）
 *
 */
public final class RTHttpClient {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Null until init runs; each init replaces it, and create uses whichever adapter is current.
     */
    private static RestAdapter restAdapter;

    private RTHttpClient() {
    }

    /**
     * 初始化，登录、注册、退出后重新调用
     *
     * @param baseUrl 接口根地址，结尾不带 "/"
     */
    public static void init(String baseUrl, Context context) {
        // The interceptor keeps this context for every later request, so the application context
        // is preferred over the caller's, which is used only when there is none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setRequestInterceptor(new RequestInterceptor() {
                    // With no stored token the header carries the literal "not-valid", the same
                    // value the tests read as logged out.
                    @Override
                    public void intercept(RequestFacade request) {
                        // 每次请求时读取，保证用的是最新的 token
                        request.addHeader("accessToken", appContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                                .getString("access_token", "not-valid"));
                    }
                })
                .setConverter(new FastJsonConverter())
                .build();
    }

    public static <T> T create(Class<T> service) {
        if (restAdapter == null) {
            throw new IllegalStateException("RTHttpClient.init has not been called");
        }
        return restAdapter.create(service);
    }

    /**
     * String 类型返回原始内容，其他类型用 fastjson 解析
     */
    private static class FastJsonConverter implements Converter {

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            String text;
            try {
                text = read(body.in());
            } catch (IOException e) {
                throw new ConversionException(e);
            }
            // An identity check: only a declared String gets the raw text, and any other type,
            // including generic ones, goes to fastjson.
            if (type == String.class) {
                return text;
            }
            try {
                return JSON.parseObject(text, type, Feature.SupportNonPublicField);
            } catch (RuntimeException e) {
                // Parse errors are rethrown as ConversionException so Retrofit reports them like
                // any other conversion failure.
                throw new ConversionException(e);
            }
        }

        @Override
        public TypedOutput toBody(Object object) {
            return new TypedByteArray("application/json; charset=UTF-8", JSON.toJSONString(object).getBytes(UTF_8));
        }

        /**
         * Copies the stream in 4096-byte chunks until read returns -1 and decodes the bytes as
         * UTF-8 whatever the response declares. It closes the stream even when reading fails.
         */
        private static String read(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), UTF_8);
            } finally {
                in.close();
            }
        }
    }
}
