/*
 * Draws its image clipped to a fixed oval outline, with an optional stroked border on top. A
 * static vector path is parsed once from SVG-style commands. Each size change copies that path and
 * scales it to the view. Whenever the image or the size changes, the current drawable is turned
 * into a fill paint, either a bitmap shader or a plain color. onDraw paints only that path with
 * the fill and border paints, and onMeasure forces a square so the oval keeps its proportions.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.account.R;

/**
 * An ImageView that crops its image to an oval shape.
 */
public class OvalImageView extends ImageView {
    // Arbitrarily sized path for a circle (as an oval) that is max sized within 800x800.
    @SuppressWarnings("SpellCheckingInspection")
    private static final Path OVAL_PATH = parsePath("M 242.3 23.7 c -19.5 6.3 -38 14.1 -55.4 " +
            "23.1 c -26.2 13.5 -50.2 30.1 -71.8 49.8 C 78.8 129.4 50.6 171 30.3 221.2 C 10.1 " +
            "271.4 0 331 0 400 s 10.1 128.6 30.3 178.8 C 50.6 629 78.8 670.6 115 703.4 c 36.2 " +
            "32.9 78.6 57.1 127.3 72.9 c 48.6 15.8 101 23.8 157 23.8 c 57 0 109.7 -7.9 158.4 -23.7 " +
            "c 15.8 -5.1 31 -11.3 45.6 -18.2 c 30.1 -14.4 57.4 -32.5 81.8 -54.6 c 36.2 -32.8 64.4 " +
            "-74.3 84.6 -124.6 C 789.9 528.6 800 469 800 400 s -10.1 -128.6 -30.3 -178.8 " +
            "C 749.4 171 721.2 129.4 685 96.6 s -78.6 -57.1 -127.3 -72.9 C 509 7.9 456.2 0 399.4 " +
            "0 C 343.4 0 291 7.9 242.3 23.7");

    // Simple path parsing function that supports only Ms, Cs, and Ss (upper and lower case).
    private static Path parsePath(final String data) {
        final Path path = new Path();
        try {
            // Tokens are split on single spaces or commas, so each command letter and each number
            // is its own token and the loop consumes them in order; a command that lacks its
            // numbers runs past the array and is reported as bad data below.
            final String[] bits = data.split("[ ,]");
            // ctrl holds the second control point of the last curve, which S needs to mirror; prev
            // is the absolute pen position that lowercase relative commands are resolved against.
            float ctrlX = 0, ctrlY = 0, prevX = 0, prevY = 0;
            // Once a curve has been drawn, later moves keep the last control point.
            boolean processed = false;
            for (int i = 0; i < bits.length; ) {
                final String command = bits[i++];
                if (command.equals("M") || command.equals("m")) {
                    float destX = Float.valueOf(bits[i++]), destY = Float.valueOf(bits[i++]);
                    // For a relative m, rMoveTo offsets from the path's last point, and adding
                    // prev afterwards keeps the tracked position absolute for later relative
                    // commands.
                    if (command.equals("m")) {
                        path.rMoveTo(destX, destY);
                        destX += prevX;
                        destY += prevY;
                    } else {
                        path.moveTo(destX, destY);
                    }
                    prevX = destX;
                    prevY = destY;
                } else if (command.equals("C") || command.equals("c")) {
                    float x1 = Float.valueOf(bits[i++]), y1 = Float.valueOf(bits[i++]);
                    float x2 = Float.valueOf(bits[i++]), y2 = Float.valueOf(bits[i++]);
                    float x = Float.valueOf(bits[i++]), y = Float.valueOf(bits[i++]);
                    // For a lowercase c, all three points are relative to the pen position at the
                    // start of the command, so each one is offset by the same prev before drawing.
                    if (command.equals("c")) {
                        x1 += prevX;
                        y1 += prevY;
                        x2 += prevX;
                        y2 += prevY;
                        x += prevX;
                        y += prevY;
                    }
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    // The absolute second control point is kept so that a following S can reflect
                    // it.
                    ctrlX = x2;
                    ctrlY = y2;
                    prevX = x;
                    prevY = y;
                    processed = true;
                } else if (command.equals("S") || command.equals("s")) {
                    // S supplies only the second control point and the end point; the first
                    // control point is derived from the previous curve.
                    float x2 = Float.valueOf(bits[i++]), y2 = Float.valueOf(bits[i++]);
                    float x = Float.valueOf(bits[i++]), y = Float.valueOf(bits[i++]);
                    if (command.equals("s")) {
                        x2 += prevX;
                        y2 += prevY;
                        x += prevX;
                        y += prevY;
                    }
                    // The first control point is the previous second control point reflected
                    // through the current point, which keeps the join smooth; for example, prev
                    // (10, 10) and ctrl (6, 8) give (14, 12).
                    path.cubicTo(prevX * 2 - ctrlX, prevY * 2 - ctrlY, x2, y2, x, y);
                    ctrlX = x2;
                    ctrlY = y2;
                    prevX = x;
                    prevY = y;
                    processed = true;
                } else {
                    // Any token other than M, C or S in either case aborts parsing, including a
                    // number found where a command is expected.
                    throw new RuntimeException("unknown command [" + command + "]");
                }
                // Until the first curve is drawn, the reflection point collapses onto the pen
                // position, so an S straight after a move uses that position as its first control
                // point.
                if (!processed) {
                    ctrlX = prevX;
                    ctrlY = prevY;
                }
            }
            return path;
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("bad data ", e);
        }
    }

    /**
     * Per-instance copy of OVAL_PATH scaled to the current size, rebuilt by updatePath.
     */
    private Path path;
    /**
     * Carries either the image shader or the solid color set by updateShader.
     */
    private Paint fillPaint;
    private Paint borderPaint;
    private int borderWidth;

    public OvalImageView(final Context context) {
        this(context, null, 0);
    }

    public OvalImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OvalImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        path = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderWidth = 0;
        final Theme theme = context.getTheme();
        final TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.OvalImageView, 0, 0);
        if (attributes != null) {
            // Only attributes actually set are visited. The loop stops at styleable index 0, and
            // the float pixel value from getDimension is truncated to an int.
            for (int i = 0, LIM = attributes.getIndexCount(); i < LIM; i++) {
                final int attr = attributes.getIndex(i);
                // The border width is the first attribute of the styleable.
                if (attr == 0) {
                    borderWidth = (int) attributes.getDimension(attr, 0);
                    break;
                }
            }
        }
        // Runs after the attribute is read so the stroke width reflects the XML value; it also
        // sets the stroke style and the color.
        updateBorderPaint();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // With no drawable the fill is skipped and only the border, if any, shows. super.onDraw is
        // not called, so nothing outside the path is painted.
        if (getDrawable() != null) {
            canvas.drawPath(path, fillPaint);
        }
        //draw the border
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is subtracted and the smaller side is used for both dimensions, and the padding
        // is not added back. For example, a measured 200x150 view with 10px padding on every side
        // gives 180x130 of content and a 130x130 view.
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int squareSize = Math.min(width, height);
        setMeasuredDimension(squareSize, squareSize);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        // Both the shader and the path depend on the pixel size, so they are rebuilt together.
        // Image setters called before the first layout see a width of 0 and rely on this call.
        updateShader(w, h);
        updatePath(w, h);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setBorderWidth(final int w) {
        // Only the paint changes here; the path keeps its old inset until the next size change.
        borderWidth = w;
        updateBorderPaint();
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);
        // The shader is rebuilt for the new image at the current size; before layout this returns
        // early and onSizeChanged covers it later.
        updateShader(getWidth(), getHeight());
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        updateShader(getWidth(), getHeight());
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        updateShader(getWidth(), getHeight());
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        updateShader(getWidth(), getHeight());
    }

    private void updateBorderPaint() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // getColor returns the resolved color value, which is what setColor takes.
        final int colorResId = getResources().getColor(R.color.account_add_drawable);
        borderPaint.setColor(colorResId);
    }

    private void updatePath(final int w, final int h) {
        path = new Path(OVAL_PATH);
        final RectF rect = new RectF();
        path.computeBounds(rect, true);
        // The border width is taken off the available size so the stroke, which is centered on the
        // path, stays inside the view. For example, 100x100 with a border of 4 and 800-wide bounds
        // gives a scale of 96 / 800 = 0.12.
        final float scale = Math.min((w - borderWidth) / rect.width(), (h - borderWidth) / rect.height());
        final Matrix m = new Matrix(getMatrix());
        // setScale replaces whatever the copied matrix held, so the result is a pure uniform scale
        // followed by the translate.
        m.setScale(scale, scale);
        // The offset is half the border under integer division, so a border of 4 gives 2; this
        // pushes the path inward so the outer half of the stroke is not cut off at the top and
        // left.
        m.postTranslate(borderWidth / 2, borderWidth / 2);
        path.transform(m);
    }

    private void updateShader(final int w, final int h) {
        // Zero sizes occur before layout; returning here leaves the previous paint as it was.
        if (w <= 0 || h <= 0) {
            return;
        }
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Only bitmap, color and layer drawables are handled; any other type leaves fillPaint
        // unchanged, keeping whatever an earlier image set.
        if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            final Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                // The bitmap is stretched to the full view size, so its aspect ratio is not kept;
                // CLAMP repeats edge pixels for any area outside the bitmap.
                final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                final Shader shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
                fillPaint.setShader(shader);
            }
        } else if (drawable instanceof ColorDrawable) {
            final ColorDrawable colorDrawable = (ColorDrawable) drawable;
            // The shader must be cleared, because a shader left from an earlier bitmap would paint
            // over the color.
            fillPaint.setShader(null);
            fillPaint.setColor(colorDrawable.getColor());
        } else if (drawable instanceof LayerDrawable) {
            // A layered drawable has no single bitmap, so it is rendered at the view size into a
            // fresh ARGB bitmap that then backs the shader.
            final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            final Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
        }
    }
}
