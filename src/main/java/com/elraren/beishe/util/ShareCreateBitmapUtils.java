/*
 * Builds a share image with the goods picture on top and, under it, a 550-pixel-tall panel of the
 * same width. The panel holds the goods name, the price, an optional coupon badge, the original
 * price, a QR code for the share URL and two fixed lines of text. createBitmap first draws the
 * badges and QR code onto a crop of a resource background. It then copies that crop into a mutable
 * ARGB_8888 bitmap, draws the text on the copy, and stacks picture and panel into one new bitmap.
 * goodsIcon is only read, never recycled.
 */
package com.elraren.beishe.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.elraren.beishe.R;
import com.elraren.beishe.qrcode.QRCode;

public class ShareCreateBitmapUtils {

    public static Bitmap createBitmap(Resources resources, Bitmap goodsIcon, String goodsName, String amountPrice, String couponAmount,
                                      String originalPrice, String shareUrl, int platform) {
        String originalPriceText;
        // A platform of 0 labels the original price with the first prefix; any other value gets
        // the second.
        if(platform==0){
             originalPriceText = "淘宝价：￥" + originalPrice;
        }else{
             originalPriceText = "天猫价：￥" + originalPrice;
        }

        // Every horizontal extent follows this width. The bitmap made from the background drawable
        // must be at least this wide and 550 pixels tall, since Bitmap.createBitmap with a source
        // rectangle throws IllegalArgumentException when the rectangle falls outside its source.
        int width = goodsIcon.getWidth(); //获取商品图的宽度,下面卷图和二维码以此宽度为准
        Bitmap logoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_logo);
        Bitmap qrCodeBitmap = QRCode.createQRCodeWithLogo(shareUrl, 200, 200, logoBitmap);
        Bitmap backgroundBitmap = ImageUtils.drawableToBitmap(resources.getDrawable(R.drawable.def_goods_share_bottom_shape));
        Bitmap bottomBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, width, 550);
        Canvas bottomCanvas = new Canvas(bottomBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setAlpha(0);
        //设置优惠券的背景为透明
        bottomCanvas.drawRect(0, 0, width, 550, paint);
        // At (10, 340) the 200-pixel QR code ends at y=540, 10 pixels above the panel's bottom.
        // The two text lines drawn at x=240 sit to its right.
        bottomCanvas.drawBitmap(qrCodeBitmap, 10, 340, new Paint());
        Drawable priceDrawable = resources.getDrawable(R.drawable.ic_goods_share_coupon_price);
        bottomCanvas.drawBitmap(ImageUtils.drawableToBitmap(priceDrawable), 12, 163, new Paint());


        Drawable couponDrawable = resources.getDrawable(R.drawable.ic_goods_share_coupon_amount);
        // Only a coupon amount of exactly "0" hides the badge here and its text below. Both checks
        // test the same string, so a label is never drawn without its badge. Text such as "0.00"
        // still shows both.
        if(!"0".equals(couponAmount)) {
            // Right-aligned with a 12-pixel margin, matching the 12-pixel left margin of the price
            // badge.
            bottomCanvas.drawBitmap(ImageUtils.drawableToBitmap(couponDrawable), width - couponDrawable.getIntrinsicWidth() - 12, 163, new Paint());
        }
        bottomCanvas.save();
        bottomCanvas.restore();
        Bitmap sourceBitmap = bottomBitmap;
        // The copy gives a mutable ARGB_8888 bitmap for the text. After it, the QR code and the
        // first panel bitmap are recycled and must not be used again, and bottomCanvas is rebuilt
        // on the copy.
        bottomBitmap = Bitmap.createBitmap(bottomBitmap).copy(Bitmap.Config.ARGB_8888, true);
        qrCodeBitmap.recycle();
        sourceBitmap.recycle();
        bottomCanvas = new Canvas(bottomBitmap);

        TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(40);
        titlePaint.setColor(Color.BLACK);
        // The name wraps at the panel width. The translate below shifts it, and everything drawn
        // after it on this canvas, 10 pixels right and down, so every later text coordinate is
        // relative to that offset.
        StaticLayout layout = new StaticLayout(goodsName, titlePaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, false);
        bottomCanvas.translate(10, 10);
        layout.draw(bottomCanvas);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(resources.getColor(R.color.color_fd2e55));
        textPaint.setTextSize(70);
        textPaint.setFakeBoldText(true);
        Rect rect = new Rect();
        textPaint.getTextBounds(amountPrice, 0, amountPrice.length(), rect);
        // The text starts right after the price badge's width. For a badge 60 pixels tall and text
        // bounds 50 tall, the baseline is 152 + 30 + 25 = 207, then shifted 10 by the translate.
        bottomCanvas.drawText(amountPrice, priceDrawable.getIntrinsicWidth(), (152 + priceDrawable.getIntrinsicHeight() / 2 + rect.height() / 2), textPaint);

        if(!"0".equals(couponAmount)) {
            textPaint.setColor(resources.getColor(R.color.white));
            textPaint.setTextSize(38);
            textPaint.setFakeBoldText(false);
            couponAmount = "￥"+couponAmount;
            textPaint.getTextBounds(couponAmount, 0, couponAmount.length(), rect);
            // Centres the text on a point 14 pixels plus half the badge width in from the right
            // edge. For width 750, a badge 200 wide and text 80 wide: x = 750 - 40 - 14 - 100 =
            // 596.
            bottomCanvas.drawText(couponAmount, width-rect.width()/2-14-couponDrawable.getIntrinsicWidth()/2, (152 + couponDrawable.getIntrinsicHeight() / 2 + rect.height() / 2), textPaint);
        }

        textPaint.setColor(resources.getColor(R.color.color_999999));
        textPaint.setTextSize(40);
        textPaint.getTextBounds(originalPriceText, 0, originalPriceText.length(), rect);
        // Placed under the price badge: for a badge 60 tall and text 30 tall, the baseline is 175
        // + 60 + 30 = 265 before the translate.
        bottomCanvas.drawText(originalPriceText, 12, (175 + priceDrawable.getIntrinsicHeight() + rect.height()), textPaint);

        textPaint.setColor(resources.getColor(R.color.color_666666));
        textPaint.setTextSize(35);
        String slogan = "贝社-电商优惠券整合平台";
        textPaint.getTextBounds(slogan, 0, slogan.length(), rect);
        bottomCanvas.drawText(slogan, 240, 410, textPaint);

        textPaint.setColor(resources.getColor(R.color.color_999999));
        textPaint.setTextSize(32);
        String qrHint = "长按识别二维码，领取优惠券";
        textPaint.getTextBounds(qrHint, 0, qrHint.length(), rect);
        bottomCanvas.drawText(qrHint, 240, 470, textPaint);

        // The result is as wide as the picture and 550 pixels taller, e.g. a 750x750 picture gives
        // 750x1300.
        Bitmap compound = Bitmap.createBitmap(goodsIcon.getWidth(), goodsIcon.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(compound);
        cs.drawBitmap(goodsIcon, 0, 0, null);
        cs.drawBitmap(bottomBitmap, 0, goodsIcon.getHeight(), null);
        cs.drawBitmap(compound, 0, 0, null);
        return compound;
    }
}
