package deploy.com.sv_guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import deploy.com.sv_guide.utils.Constant;
import deploy.com.sv_guide.utils.tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Before
    public void resetCaches() {
        Constant.tools_json = "";
        Constant.animals_json = "";
        Constant.popup_ads = 4;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Activity toolDetail(String name) {
        Constant.tools_json = tools.loadAssetTextAsString(RuntimeEnvironment.getApplication(), "tools.json");
        // The extras toolsAdaptor sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsDetailActivity.class)
                .putExtra("name", name).putExtra("desc", "About " + name).putExtra("location", (String) null);
        return Robolectric.buildActivity(ToolsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void toolDetailOpensOnCopperAndCardsSwitchTheTier() {
        Activity a = toolDetail("Test Hoe");
        View v = a.getWindow().getDecorView();
        assertEquals("Test Hoe", text(v, R.id.tool_name));
        assertEquals("About Test Hoe", text(v, R.id.information));
        assertEquals(R.drawable.item_test_hoe, image(v, R.id.image));
        assertEquals("Copper", text(v, R.id.text_type));
        assertEquals("100g", text(v, R.id.cost));
        assertEquals(R.drawable.item_copper_test_hoe, image(v, R.id.image_type));
        assertEquals(R.drawable.item_copper_bar, image(v, R.id.img_reg));

        v.findViewById(R.id.card_gold).performClick();
        assertEquals("Gold", text(v, R.id.text_type));
        assertEquals("500g", text(v, R.id.cost));
        assertEquals("Test Bar C (5)", text(v, R.id.ingredient));
        assertEquals("Test Smithy", text(v, R.id.location));
        assertEquals("Steel Test Hoe", text(v, R.id.req));
        assertEquals("Digs 9 tiles", text(v, R.id.improve));
        assertEquals(R.drawable.item_gold_test_hoe, image(v, R.id.image_type));
        assertEquals(R.drawable.item_gold_bar, image(v, R.id.img_reg));

        v.findViewById(R.id.card_silver).performClick();
        assertEquals("Steel", text(v, R.id.text_type));
        assertEquals(R.drawable.item_steel_test_hoe, image(v, R.id.image_type));
        v.findViewById(R.id.card_iridium).performClick();
        assertEquals("Iridium", text(v, R.id.text_type));
        assertEquals("1000g", text(v, R.id.cost));
        assertEquals(R.drawable.item_iridium_bar, image(v, R.id.img_reg));
        v.findViewById(R.id.card_common).performClick();
        assertEquals("Copper", text(v, R.id.text_type));
        assertEquals("100g", text(v, R.id.cost));
    }

    @Test
    public void fishingPoleOpensLabelledOnTheTrainingRodAndCardsPickRods() {
        View v = toolDetail("Fishing Pole").getWindow().getDecorView();
        assertEquals("Training Rod", text(v, R.id.text_type));
        assertEquals("25g", text(v, R.id.cost));
        assertEquals(R.drawable.item_training_rod, image(v, R.id.image_type));
        assertEquals(R.drawable.item_copper_bar, image(v, R.id.img_reg));

        v.findViewById(R.id.card_iridium).performClick();
        assertEquals("Iridium Rod", text(v, R.id.text_type));
        assertEquals("7500g", text(v, R.id.cost));
        assertEquals("Fishing level 6", text(v, R.id.req));
        assertEquals(R.drawable.item_iridium_rod, image(v, R.id.image_type));
        v.findViewById(R.id.card_silver).performClick();
        assertEquals("Bamboo Pole", text(v, R.id.text_type));
        assertEquals(R.drawable.item_bamboo_pole, image(v, R.id.image_type));
        v.findViewById(R.id.card_gold).performClick();
        assertEquals("Fiberglass Rod", text(v, R.id.text_type));
        assertEquals("1500g", text(v, R.id.cost));
    }

    @Test
    public void animalWithOneProductKeepsTheSecondRowHidden() {
        Constant.animals_json = tools.loadAssetTextAsString(RuntimeEnvironment.getApplication(), "animal.json");
        // The extras AnimalsAdaptor sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnimalsDetailActivity.class)
                .putExtra("name", "Example Hopper").putExtra("header", "Hutch");
        View v = Robolectric.buildActivity(AnimalsDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertEquals("Hops about and sheds fluff.", text(v, R.id.description));
        assertEquals(R.drawable.item_hutch, image(v, R.id.image_reg));
        assertEquals("Test Fluff", text(v, R.id.product_1));
        assertEquals("80g", text(v, R.id.iridium_1));
        assertEquals(View.GONE, v.findViewById(R.id.layout_two).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.view).getVisibility());
    }
}
