/*
 * Draws a login-bonus plate in Compose: a rounded, shadowed bar with a title line, a points row
 * and an image overlapping its left end. Position, fade, scale and color values all come from
 * LoginBonusViewParams, so the caller animates the plate by changing those values between
 * recompositions, and this code only reads them. Colors are looked up by name, mostly as theme
 * attributes through getThemeColor. The point sizes given in dp go through dpToSp, and the title
 * uses the asset typeface from noticeFont.
 */
package app.dialog

import android.content.res.AssetManager
import android.graphics.Typeface
import android.util.TypedValue
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

@Composable
fun ShowLoginBonusContent(
    viewParams: LoginBonusViewParams
) {
    // The outer area has a fixed height of 140dp at full width, and the plate sits at its bottom
    // edge, which leaves room above the 60dp bar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
    ) {
        // The plate is capped at 400dp wide and moved vertically by plateOffset.y, which is taken
        // as a dp count. Because offset only shifts drawing and not layout, moving the plate does
        // not resize or push the outer box.
        Box(
            modifier = Modifier
                .widthIn(min = 0.dp, max = 400.dp)
                .offset(0.dp, Dp(viewParams.plateOffset.y))
                .align(Alignment.BottomCenter)
                .padding(16.dp)
        ) {
            // Shadow comes before background so that both use the same 12dp rounded shape. The
            // padding comes after background, so the color fills the whole bar while the content
            // is inset. The start inset is 84dp, which is 8dp image padding plus 72dp image width
            // plus a 4dp gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .align(Alignment.BottomCenter)
                    .shadow(12.dp, RoundedCornerShape(12.dp))
                    .background(
                        getThemeColor("CommonDialogLoginBonusBgColor"),
                        RoundedCornerShape(12.dp)
                    )
                    // leave room on the left for the moogle image
                    .padding(start = 84.dp, end = 12.dp)
            ) {
                // The 10dp top and bottom padding inside the 60dp bar leaves 40dp, which fits
                // exactly the two 20dp rows below.
                Column(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .fillMaxWidth()
                ) {
                    // タイトル
                    Text(
                        text = stringResource(R.string.dialog_get_kupo_title),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily(noticeFont(LocalContext.current.assets)),
                        color = getThemeColor("CommonDialogLoginBonusTxtColor"),
                        modifier = Modifier
                            .height(20.dp)
                    )

                    // ポイント表示
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp)
                            .background(
                                getThemeColor("ThemeBlackPer20Color"),
                                RoundedCornerShape(10.dp)
                            )
                            .padding(horizontal = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With weight(1f), the label takes all the spare width, which pushes the
                        // count and the maximum to the right end of the row.
                        Text(
                            text = stringResource(R.string.common_currency_point),
                            fontSize = dpToSp(11.dp),
                            color = getThemeColor("ThemeWhiteColor"),
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f)
                        )

                        // Both texts are centered in this one 20dp cell and drawn in order, so the
                        // current count is painted over the "+n" gain text.
                        Box(
                            modifier = Modifier.size(20.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // If kupoNutsCountAcquired is 2, this shows "+2", with its fade and
                            // vertical drift set by addedCountAlpha and addedCountOffset.
                            Text(
                                text = "+${viewParams.kupoNutsCountAcquired}",
                                fontSize = dpToSp(14.dp),
                                color = getThemeColor("PaymentTxtPointColor"),
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier
                                    .alpha(viewParams.addedCountAlpha)
                                    .offset(0.dp, Dp(viewParams.addedCountOffset.y))
                            )

                            // The scale is applied around the text's center, and the fixed -1dp
                            // offset nudges the number up by one dp.
                            Text(
                                text = viewParams.kupoNutsCount.toString(),
                                fontSize = dpToSp(16.dp),
                                color = viewParams.kupoNutsCountColor,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier
                                    .scale(viewParams.kupoNutsCountScale)
                                    .offset(0.dp, (-1).dp)
                            )
                        }

                        // With kupoNutsCountMax of 5 this shows "/5". Its color is read as a color
                        // value straight from ResourceHelper and not through a theme attribute.
                        Text(
                            text = "/${viewParams.kupoNutsCountMax}",
                            fontSize = dpToSp(12.dp),
                            color = Color(
                                ResourceHelper.ResourceLookup.getColorValue(
                                    LocalContext.current,
                                    "ThemeWhitePer50Color"
                                )
                            ),
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // The image is declared after the bar, so it draws on top of it. Its 64dp height is
            // more than the 60dp bar, so it rises 4dp above it.
            Image(
                painter = when (viewParams.kupoNutsCountAcquired) {
                    // The acquired artwork is used only when exactly 2 were acquired. Any other
                    // value, including 0 or 1, shows the default image.
                    2 -> painterResource(id = R.drawable.ic_kupo_acquired)
                    else -> painterResource(id = R.drawable.ic_kupo)
                },
                contentDescription = "Moogle",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(72.dp, 64.dp)
                    .align(Alignment.BottomStart)
            )
        }
    }
}

/**
 * Finds the attribute id for the name, resolves it against the current theme with references
 * followed, and loads the color from the resulting resource id. Only resourceId is read, so the
 * attribute has to refer to a color resource in the active theme.
 */
@Composable
fun getThemeColor(name: String): Color {
    val context = LocalContext.current
    return ResourceHelper.ResourceLookup.getResourceId("attr", name)
        .let { attrId ->
            val t = TypedValue()
            context.theme.resolveAttribute(attrId, t, true)
            colorResource(id = t.resourceId)
        }
}

// The plate's title font, from the app's font assets.
fun noticeFont(assets: AssetManager): Typeface = Typeface.createFromAsset(assets, "font/notice.ttf")

// Sizes given in dp keep their size whatever the user's font scale.
@Composable
fun dpToSp(size: Dp): TextUnit = with(LocalDensity.current) { size.toSp() }
