/*
 * Stand-in for the com.codemybrainsout.ratingdialog library, which no registry serves: a small
 * working rating dialog written from MainActivity's calls alone.
 */
package com.codemybrainsout.ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Shows the title and a star bar. A rating at or above the threshold opens the store link and
 * closes; one below it shows the feedback form, whose text is handed to the form listener.
 */
public class RatingDialog extends Dialog {
    private final Builder builder;
    private final LinearLayout ratingViews;
    private final LinearLayout formViews;
    private final EditText formText;
    private NotNowListener notNowListener;

    private RatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        ratingViews = column(context);
        TextView title = text(context, builder.title, builder.titleTextColor);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setTag("rating");
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.ratingBarColor)));
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> onRating(rating));
        Button positive = button(context, builder.positiveButtonText, builder.positiveButtonTextColor);
        positive.setOnClickListener(v -> {
            dismiss();
            if (notNowListener != null) {
                notNowListener.onNotNowClick();
            }
        });
        // The label is fixed to "Never" in this stub, whereas the library's builder offers
        // negativeButtonText to set it.
        Button negative = button(context, "Never", builder.negativeButtonTextColor);
        negative.setOnClickListener(v -> dismiss());
        ratingViews.addView(title);
        ratingViews.addView(ratingBar);
        ratingViews.addView(positive);
        ratingViews.addView(negative);

        formViews = column(context);
        formViews.setVisibility(View.GONE);
        formText = new EditText(context);
        formText.setTag("feedback");
        formText.setHint(builder.formHint);
        Button submit = button(context, builder.formSubmitText, 0);
        submit.setOnClickListener(v -> onSubmit());
        Button cancel = button(context, builder.formCancelText, 0);
        cancel.setOnClickListener(v -> dismiss());
        formViews.addView(text(context, builder.formTitle, builder.titleTextColor));
        formViews.addView(formText);
        formViews.addView(submit);
        formViews.addView(cancel);

        LinearLayout root = column(context);
        root.addView(ratingViews);
        root.addView(formViews);
        setContentView(root);
    }

    public void setNotNowListener(NotNowListener notNowListener) {
        this.notNowListener = notNowListener;
    }

    private void onRating(float rating) {
        boolean thresholdCleared = rating >= builder.threshold;
        if (builder.ratingListener != null) {
            builder.ratingListener.onRatingSelected(rating, thresholdCleared);
        }
        if (thresholdCleared) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)));
            dismiss();
        } else {
            ratingViews.setVisibility(View.GONE);
            formViews.setVisibility(View.VISIBLE);
        }
    }

    private void onSubmit() {
        String feedback = formText.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            formText.setError(builder.formHint);
            return;
        }
        if (builder.formListener != null) {
            builder.formListener.onFormSubmitted(feedback);
        }
        dismiss();
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private TextView text(Context context, String text, int colorRes) {
        return colored(new TextView(context), text, colorRes);
    }

    private Button button(Context context, String text, int colorRes) {
        return colored(new Button(context), text, colorRes);
    }

    /** Sets the text, and the colour when a colour resource is given. */
    private <T extends TextView> T colored(T view, String text, int colorRes) {
        view.setText(text);
        view.setTag(text);
        if (colorRes != 0) {
            view.setTextColor(color(colorRes));
        }
        return view;
    }

    public interface NotNowListener {
        void onNotNowClick();
    }

    public static class Builder {
        private final Context context;
        private float threshold;
        private String title, positiveButtonText, formTitle, formHint, formSubmitText, formCancelText, playstoreUrl;
        private int titleTextColor, positiveButtonTextColor, negativeButtonTextColor, ratingBarColor;
        private RatingDialogListener ratingListener;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        public Builder positiveButtonText(String text) {
            this.positiveButtonText = text;
            return this;
        }

        public Builder positiveButtonTextColor(int colorRes) {
            this.positiveButtonTextColor = colorRes;
            return this;
        }

        public Builder negativeButtonTextColor(int colorRes) {
            this.negativeButtonTextColor = colorRes;
            return this;
        }

        public Builder formTitle(String formTitle) {
            this.formTitle = formTitle;
            return this;
        }

        public Builder formHint(String formHint) {
            this.formHint = formHint;
            return this;
        }

        public Builder formSubmitText(String text) {
            this.formSubmitText = text;
            return this;
        }

        public Builder formCancelText(String text) {
            this.formCancelText = text;
            return this;
        }

        public Builder ratingBarColor(int colorRes) {
            this.ratingBarColor = colorRes;
            return this;
        }

        public Builder playstoreUrl(String playstoreUrl) {
            this.playstoreUrl = playstoreUrl;
            return this;
        }

        public Builder onRatingChanged(RatingDialogListener listener) {
            this.ratingListener = listener;
            return this;
        }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) {
            this.formListener = listener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }

        public interface RatingDialogListener {
            void onRatingSelected(float rating, boolean thresholdCleared);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }
    }
}
