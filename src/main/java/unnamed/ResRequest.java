package unnamed;

import com.baidu.fastpay.cache.ResMethod;
import com.baidu.fastpay.cache.ResType;

/**
 * What Downloader fetches: the kind of resource, GET or POST, and whether the reply is gzipped.
 */
public class ResRequest {
    public ResType type = ResType.api;
    public ResMethod method;
    public boolean gzip;

    public ResRequest(ResMethod method) {
        this.method = method;
    }
}
