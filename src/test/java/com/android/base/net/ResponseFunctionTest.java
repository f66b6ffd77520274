package com.android.base.net;

import static org.junit.Assert.assertEquals;

import com.android.base.net.exception.ApiException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Test;

/**
 * The envelope every app request is unwrapped by: the payload goes on, a failure code becomes an
 * ApiException carrying the server's code and message. The envelopes are read from JSON with Gson,
 * as the Retrofit converter reads them.
 */
public class ResponseFunctionTest {

    private static final Gson GSON = new Gson();
    private static final Type LIST_OF_INT = new TypeToken<BaseResponse<List<Integer>>>() {
    }.getType();

    private static TestObserver<List<Integer>> unwrap(String json) {
        BaseResponse<List<Integer>> response = GSON.fromJson(json, LIST_OF_INT);
        return Observable.just(response).flatMap(new ResponseFunction<List<Integer>>()).test();
    }

    @Test
    public void successHandsOnThePayloadUnderEachOfItsNames() {
        unwrap("{\"code\":0,\"message\":\"success\",\"data\":[1,2]}").assertResult(Arrays.asList(1, 2));
        unwrap("{\"code\":200,\"result\":[3]}").assertResult(Collections.singletonList(3));
        unwrap("{\"code\":0,\"info\":[]}").assertResult(Collections.<Integer>emptyList());
    }

    @Test
    public void failureCodeBecomesApiExceptionWithServerCodeAndMessage() {
        TestObserver<List<Integer>> failed = unwrap("{\"code\":50000,\"message\":\"金币余额不足\",\"data\":[]}");
        failed.assertNoValues();
        failed.assertError(ApiException.class);
        ApiException e = (ApiException) failed.errors().get(0);
        assertEquals(50000, e.getCode());
        assertEquals("金币余额不足", e.getDisplayMessage());

    }
}
