// Stand-in for the SHttp library's GET request (com.songbai.shttp.request.GetRequest): params go in the query.
package com.songbai.shttp.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    boolean isGet() {
        return true;
    }
}
