/*
 * Checks model and adapter behavior under Robolectric. JSON is parsed with APIParsingModule.GSON,
 * Parcelable models are written to a Parcel and read back through their CREATOR so the two can be
 * compared, and the coin/level adapter is exercised by creating and binding one row at a time. The
 * adapter tests share one adapter built over five SKUs whose type strings differ in case, with a
 * click listener that records the clicked SKU and position. The rest covers the AccessControlBean
 * factories, ProductForPurchase parceling, AltGroup's JSON parsers and CoverPhotoBean's comment
 * counter.
 */
package com.obvomex.ObvoMex;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvomex.ObvoMex.BillingManager.Sku;
import com.obvomex.ObvoMex.api.exeption.RestError;
import com.obvomex.ObvoMex.api.model.response.ResponseList;
import com.obvomex.ObvoMex.api.model.response.obvomex.*;
import com.obvomex.ObvoMex.enums.LikeType;
import com.obvomex.ObvoMex.ui.adapter.InAppCoinAndLevelButtonAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    /**
     * Parses through the same Gson instance as APIParsingModule, so the tests see that instance's
     * field mapping.
     */
    private static <T> T json(String s, Class<T> c) {
        return com.obvomex.ObvoMex.api.model.response.APIParsingModule.GSON.fromJson(s, c);
    }

    private static <T extends Parcelable> T viaParcel(T in, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        // Writing leaves the position at the end of the data; without rewinding to 0 the creator
        // would read past what was written.
        p.setDataPosition(0);
        T out = creator.createFromParcel(p);
        p.recycle();
        return out;
    }

    // ---- InAppCoinAndLevelButtonAdapter ----

    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);
    /**
     * Slot 0 receives the SKU handed to the click listener, slot 1 its position.
     */
    private final Object[] clicked = new Object[2];
    /**
     * Indexes 0 and 1 are the coin type in two letter cases, 2 is the in-app type in mixed case, 3
     * is the level type and 4 a type the adapter does not know.
     */
    private final List<Sku> skus = new ArrayList<>(Arrays.asList(sku("COIN_PURCHASE"), sku("coin_purchase"),
            sku("Iap_Purchase"), sku("user_level_status"), sku("gift")));
    private final InAppCoinAndLevelButtonAdapter adapter =
            new InAppCoinAndLevelButtonAdapter(ctx, (v, s, pos) -> { clicked[0] = s; clicked[1] = pos; }, skus);

    private static Sku sku(String type) {
        // The title is "T-" plus the type so a row's title can be matched, and an amount of 1500
        // is what the coin row shows as "1.5K".
        return json("{\"type\":\"" + type + "\",\"title\":\"T-" + type + "\",\"coin_ammount\":1500}", Sku.class);
    }

    /**
     * Creates a holder for the row's own view type with a bare FrameLayout as parent and binds it,
     * so a row can be checked without a RecyclerView.
     */
    private static <VH extends RecyclerView.ViewHolder> View row(RecyclerView.Adapter<VH> a, Context c, int pos) {
        VH h = a.createViewHolder(new FrameLayout(c), a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    @Test
    public void adapterTypeIgnoresCaseAndUnknownTypeGetsVipLayout() {
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) types[i] = adapter.getItemViewType(i);
        // Both coin spellings map to 1, "Iap_Purchase" to 2, the level type to 3 and the unknown
        // "gift" to 0.
        assertArrayEquals(new int[]{1, 1, 2, 3, 0}, types);
        View unknown = row(adapter, ctx, 4);
        // The type-0 row has the button layout but no coin image.
        assertNotNull(unknown.findViewById(R.id.ll_button_layout));
        assertNull(unknown.findViewById(R.id.coinImg));
    }

    @Test
    public void coinRowShowsShortAmountAndCoinNameAndReportsClick() {
        View v = row(adapter, ctx, 1);
        assertEquals("1.5K", ((TextView) v.findViewById(R.id.tvCoinPrice)).getText().toString());
        assertEquals("Coins", ((TextView) v.findViewById(R.id.tvTitle)).getText().toString());
        // performClick returns true only when a listener is set, and that listener must have
        // received the SKU at index 1 and position 1.
        assertTrue(v.findViewById(R.id.ll_button_layout).performClick());
        assertSame(skus.get(1), clicked[0]);
        assertEquals(1, clicked[1]);
    }

    @Test
    public void levelRowShowsTitleAndTakesNoClick() {
        View v = row(adapter, ctx, 3);
        assertEquals("T-user_level_status", ((TextView) v.findViewById(R.id.tvTitle)).getText().toString());
        // The level row gets no click listener at all.
        assertFalse(v.hasOnClickListeners());
    }

    // ---- AccessControlBean ----

    private static final String ACCESS = "\"unlock_type\":2,\"product_id\":\"p1\","
            + "\"sku\":{\"type\":\"iap_purchase\",\"title\":\"Gold\",\"coin_ammount\":5},"
            + "\"access\":{\"locked_package_plans\":[{}],\"vip_levels\":[{}],\"coin_access_cost\":7.5,"
            + "\"vip_access\":true,\"bronze_access\":true,\"gold_access\":true,\"locked_for_trial_user\":true}}";

    /** All fields; flags in order vip bronze silver gold platinum coin trial avp aap. */
    private static String dump(AccessControlBean b) {
        // The flags fill the last nine characters of the dump, in the order the doc comment gives.
        boolean[] f = {b.isVip_access(), b.isBronzeAccess(), b.isSilverAccess(), b.isGoldAccess(),
                b.isPlatinumAccess(), b.isCoinAccess(), b.isLockedForTrialUser(), b.isFromAvpPlayer(), b.isFromAapPlayer()};
        // A vip level list that is null prints -1, so it can be told apart from an empty list.
        StringBuilder s = new StringBuilder(b.getItemId() + "|" + b.getTitle() + "|" + b.getAndroidProductId() + "|"
                + (b.getProductSku() == null ? null : b.getProductSku().getTitle()) + "|" + b.getLockedPackagePlan().size()
                + "|" + (b.getVipLevels() == null ? -1 : b.getVipLevels().size()) + "|" + b.getUnlockType() + "|" + b.getCoinCost() + "|");
        for (boolean x : f) s.append(x ? '1' : '0');
        return s.toString();
    }

    @Test
    public void accessBeanFromEachItemCopiesAllFieldsAndSurvivesParcel() {
        // Each prefix opens the object and ACCESS supplies the closing brace, so all three items
        // carry the same access block.
        AccessControlBean[] beans = {
                AccessControlBean.from(json("{\"id\":\"n1\",\"content\":{\"title\":\"News\"}," + ACCESS, NewsFeedItem.class)),
                AccessControlBean.from(json("{\"_id\":9,\"id_with_name\":\"9-Feat\"," + ACCESS, FeaturedFeeds.class)),
                AccessControlBean.from(json("{\"id\":4,\"name\":\"Rock\"," + ACCESS, GenreItem.class))};
        // The FeaturedFeeds bean is expected to have a null product id and SKU title even though
        // the JSON carries them; flags 110100100 are vip, bronze, gold and trial, the four set
        // true in ACCESS.
        String[] expected = {"n1|News|p1|Gold|1|1|2|7.5|110100100",
                "9|9-Feat|null|null|1|1|2|7.5|110100100",
                "4|Rock|p1|Gold|1|1|2|7.5|110100100"};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], dump(beans[i]));
            // Flags no factory sets, so the parcel check also covers their bytes.
            beans[i].setCoinAccess(true);
            beans[i].setFromAvpPlayer(true);
            // The parceled copy must give the same dump as the original, flags set just before
            // included.
            assertEquals(dump(beans[i]), dump(viaParcel(beans[i], AccessControlBean.CREATOR)));
        }
    }

    // ---- ProductForPurchase ----

    @Test
    public void productForPurchaseSurvivesParcel() {
        ProductForPurchase p = viaParcel(json("{\"product_title\":\"Tee\",\"description\":\"Blue\",\"image_url\":\"u\","
                + "\"quantity\":3,\"concert\":{\"price\":\"12.50\"},\"arlModel\":[{}],\"giftComments\":\"hi\","
                + "\"isAGift\":true,\"sendReceipt\":false,\"product_type\":\"merch\",\"tax\":1.25,\"shippingPrice\":4.5}",
                ProductForPurchase.class), ProductForPurchase.CREATOR);
        // The trailing 1 is the size of arlModel, read from one empty object in the JSON.
        assertEquals("Tee|Blue|u|3|12.50|hi|true|false|merch|1.25|4.5|1", p.getProduct_title() + "|" + p.getDescription()
                + "|" + p.getImage_url() + "|" + p.getQuantity() + "|" + p.getConcert().getPrice() + "|" + p.getGiftComments()
                + "|" + p.isAGift() + "|" + p.isSendReceipt() + "|" + p.getProduct_type() + "|" + p.getTax()
                + "|" + p.getShippingPrice() + "|" + p.getArlModel().size());
    }

    // ---- AltGroup ----

    private static final String GROUP = "{\"name\":\"%s\",\"_id\":\"%s\",\"likes_count\":3,"
            + "\"user_vote_scope\":\"LIKE\",\"like_frequency\":{}}";

    @Test
    public void altGroupParserReadsFields() throws Exception {
        // Only the JSON object is given; the third argument is the error slot, which the array
        // test fills.
        AltGroup g = AltGroup.PARSER.parse(null, new JSONObject(String.format(GROUP, "Fans", "g1")), null);
        assertEquals("Fans", g.getName());
        assertEquals("g1", g.getId());
        assertEquals(3, g.getLikes_count());
        assertEquals(LikeType.LIKE, g.getLikeType());
        assertNotNull(g.getLikeFrequency());
    }

    @Test
    public void altGroupArrayParserReadsWrapArrayOrKeepsError() throws Exception {
        // The array parser reads the groups from under the wrap_array key.
        JSONObject body = new JSONObject("{\"wrap_array\":[" + String.format(GROUP, "A", "a")
                + "," + String.format(GROUP, "B", "b") + "]}");
        ResponseList<AltGroup> list = AltGroup.PARSER_OF_ARRAY.parse(null, body, null);
        assertEquals(2, list.size());
        assertEquals("B", list.get(1).getName());
        RestError err = new RestError(422, "bad");
        // With an error passed, the same body yields an empty list that carries that exact error
        // object.
        ResponseList<AltGroup> failed = AltGroup.PARSER_OF_ARRAY.parse(null, body, err);
        assertTrue(failed.isEmpty());
        assertSame(err, failed.getRestError());
    }

    // ---- CoverPhotoBean ----

    @Test
    public void decreaseTotalCommentsStopsAtZero() {
        CoverPhotoBean b = new CoverPhotoBean();
        b.setTotalComments(3);
        // Taking 5 from 3 clamps the count at 0 instead of going negative; taking 1 from 3 gives
        // 2.
        b.decreaseTotalComments(5);
        assertEquals(0, b.getTotalComments());
        b.setTotalComments(3);
        b.decreaseTotalComments(1);
        assertEquals(2, b.getTotalComments());
    }
}
