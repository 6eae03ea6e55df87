package app.common;

import app.util.JsonRequestUtil;

/** The same JSON body helper under the name ApiClient and the pay / work-log screens use. */
public class RequestBodyUtil extends JsonRequestUtil {
}
