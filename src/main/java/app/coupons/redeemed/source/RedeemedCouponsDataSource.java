package app.coupons.redeemed.source;

import c0.z_2;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import app.coupons.redeemed.api.CouponsApi;
import app.util.helpers.AppHelpers;

import io.paperdb.Paper;

import q.i.i.f;
import androidx.paging.PageKeyedDataSource;

/**
 * Paged source of coupons keyed by a Long page number. Each instance reads the stored access token
 * once, at construction.
 */
public class RedeemedCouponsDataSource extends PageKeyedDataSource<Long, Coupons> {
    public String authHeader = "";
    public final CouponsApi api;

    public RedeemedCouponsDataSource() {
        d0.a.a.a("RedeemedCouponsDS").d("RedeemedCouponsDataSource:");
        // Builds the shared client once.
        if (f.n == null) {
            z_2.b_2 builder = new z_2.b_2();
            builder.a("https://www.service.example/api/v1/");
            c0.e0.a.a converterFactory = c0.e0.a.a.c();
            builder.d.add(converterFactory);
            f.n = builder.b();
        }
        api = f.n.b(CouponsApi.class);

        String token = (String) Paper.book().read("access_token");
        // With no stored token the header stays empty rather than null.
        if (token != null && !token.isEmpty()) {
            authHeader = AppHelpers.concat("Bearer ", token);
            d0.a.a.a("RedeemedCouponsDS").d("RedeemedCouponsDataSource: token set");
        }
    }
}
