/*
 * Shows a built-in passage of text for one of three items and lets the user switch it between
 * Hindi and English. The item is picked by comparing the host activity's title with three string
 * resources. onAttach stores the host before onCreateView runs, so the title can be read while the
 * view is built. onCreateView reveals the language row and text view, hides the progress bar, and
 * shows the Hindi text first. It then links each language label to its setter; both setters write
 * into the same text view, so the last call decides what is shown.
 */
package com.pritatix.mahakal.shiva.ringtone.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pritatix.mahakal.shiva.ringtone.R;
import com.pritatix.mahakal.shiva.ringtone.ShivaActivity;
import com.pritatix.mahakal.shiva.ringtone.views.CustomTextView;

/**
 * Keeps only the host reference and view handles, so the passage is chosen again from the title on
 * each view creation and each tap.
 */
public class BenefitFragment extends Fragment {

    private static final String TAG = "BenefitFragment";
    /**
     * Assigned in onAttach; both setters read its title field, so they must not run before the
     * fragment is attached.
     */
    private ShivaActivity shivaActivity;

    private CustomTextView customTextView,txt_english,txt_hindi;
    private ProgressBar pb_loader;

    /**
     * Empty public no-argument constructor, which the framework needs to re-create the fragment
     * after a configuration change or process restart.
     */
    public BenefitFragment() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images, container, false);
        // Visibility is set on the language row and the text view here rather than left to the
        // layout's defaults.
        LinearLayout lnr_hindienglish = (LinearLayout) v.findViewById(R.id.lnr_hindienglish);
        lnr_hindienglish.setVisibility(View.VISIBLE);

        txt_english=(CustomTextView)v.findViewById(R.id.txt_english);
        txt_hindi=(CustomTextView)v.findViewById(R.id.txt_hindi);
        pb_loader = (ProgressBar) v.findViewById(R.id.pb_loader);
        // SRC_IN keeps the spinner drawable's shape and alpha but replaces its colour with the
        // primary colour. The bar is then hidden at once, since every passage is built in and
        // nothing is loaded.
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.GONE);
        customTextView = (CustomTextView)v.findViewById(R.id.txt_shivchalisa);
        customTextView.setVisibility(View.VISIBLE);

        // Hindi is the default: the text is filled before either label is tapped, so a recognised
        // title never starts with an empty text view.
        setHindiBenefits();

        // Each tap repeats the title comparison, so tapping the language already shown just sets
        // the same text again.
        txt_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHindiBenefits();
            }
        });

        txt_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEnglishBenefits();
            }
        });

        return v;
    }

    /**
     * Checks the host title against three string resources in order and sets the English passage
     * for the first match. equals is exact, so a title that differs in case or spacing matches
     * none. With no match setText is never called and the view keeps its previous text, for
     * example the Hindi passage from an earlier call. A null title throws NullPointerException at
     * the first equals.
     */
    private void setEnglishBenefits() {
        if (shivaActivity.title.equals(getString(R.string.lbl_shivmrutyunjay))) {
            customTextView.setText("This mantra can not only liberate the person from fear of death but can also prevent his death. It is said that continuously chanting this Mantra of the Mantra can be done to eliminate the ill effects of any disease and evil planets. The chanting of this mantra cleanses the deeds of the soul and achieves age and achievement. It is also beneficial for mental, emotional and physical health.");
        } else if (shivaActivity.title.equals(getString(R.string.lbl_shivstrotam))) {
            customTextView.setText("In all other hymns created for worship and worship of Lord Shiva, Ravana composed Ravana or Ravana, Shivaratendo Swastha is very dear to Lord Shiva, such is the belief of Hindu religion and it is believed that by praising Lord Shiva The person never lacks wealth, as well as the person gets excellent personality. That is, the person's face becomes stunning and his confidence also increases.\n" +
                    "\n" +
                    "By reading every day of this shayantandv stotra, whatever the fulfillment of the ambition of any accomplishment, it becomes easily filled with the grace of Lord Shiva. It is also believed that the regular text of this psalm is also available for utterance. That is, whatever the person says, it starts happening. Dances, painting, writing, yoga, meditation, Samadhi etc. are related to Lord Shiva, therefore, those who recite shyavandav chanting get success with these subjects easily.\n" +
                    "\n" +
                    "Not only this, Saturn is considered to be a time, whereas Shiva is a Mahakal, so a person suffering from Saturn has a lot of benefit from its lessons. Also, it is very useful for those people who have serpent yoga, Kalsarp yoga or patriotism in their horoscope, because it is very useful for those people who read Lord Shiva as the lord of age, death and snake. has gone.");
        } else if (shivaActivity.title.equals(getString(R.string.lbl_shivchalisa))) {
            customTextView.setText("Regular recital of the Shiv Chalisa helps you receive the blessings of the Mahadev – Lord Shiva. The benefits can be come in many forms and shapes. Shiv Chalisa will help you to –\n" +
                    "\n" +
                    "Face your fears with the blessing of strength from Lord Shiva\n" +
                    "Be relieved of all stresses and sorrows that plague you\n" +
                    "Overcome evil thoughts and distracting temptations and find peace of mind\n" +
                    "Defeat your enemies and do your best in competitions\n" +
                    "Have your past sins erased and develop the ability to make righteous choices going forward in your life");
        }
    }

    /**
     * Uses the same three branches in the same order as setEnglishBenefits but with Hindi
     * passages. A title added to only one of the two methods would leave the text unchanged when
     * the user switches to the other language.
     */
    private void setHindiBenefits() {
        if (shivaActivity.title.equals(getString(R.string.lbl_shivmrutyunjay))) {
            customTextView.setText("यह मंत्र व्यक्ति को ना ही केवल मृत्यु भय से मुक्ति दिला सकता है बल्कि उसकी अटल मृत्यु को भी टाल सकता है। कहा जाता है कि इस मंत्र का सवा लाख बार निरंतर जप करने से किसी भी बीमारी तथा अनिष्टकारी ग्रहों के दुष्प्रभाव को खत्म किया जा सकता है। इस मंत्र के जाप से आत्मा के कर्म शुद्ध हो जाते हैं और आयु और यश की प्राप्ति होती है। साथ ही यह मानसिक, भावनात्मक और शारीरिक स्वास्थ्य के लिए भी फायदेमंद है।\n");
        } else if (shivaActivity.title.equals(getString(R.string.lbl_shivstrotam))) {
            customTextView.setText("भगवान शिव की आराधना व उपासना के लिए रचे गए सभी अन्य स्तोत्रों में रावण रचित या रावण द्वारा गया गया शिवतांडव स्तोत्र भगवान शिव को अत्यधिक प्रिय है, ऐसी हिन्दु धर्म की मान्यता है और माना जाता है कि शिवतांडव स्तोत्र द्वारा भगवान शिव की स्तुति करने से व्यक्ति को कभी भी धन-सम्पति की कमी नहीं होती, साथ ही व्यक्ति को उत्कृष्ट व्यक्तित्व की प्राप्ति होती है। यानी व्यक्ति का चेहरा तेजस्वी बनता है तथा उसके आत्मविश्वास में भी वृद्धि होती है।\n" +
                    "\n" +
                    "इस शिवतांडव स्तोत्र का प्रतिदिन पाठ करने से व्यक्ति को जिस किसी भी सिद्धि की महत्वकांक्षा होती है, भगवान शिव की कृपा से वह आसानी से पूर्ण हो जाती है। साथ ही ऐसा भी माना जाता है कि इस स्तोत्र के नियमित पाठ से वाणी सिद्धि की भी प्राप्ति होती है। यानी व्यक्ति जो भी कहता है, वह वैसा ही घटित होने लगता है। नृत्य, चित्रकला, लेखन, योग, ध्यान, समाधी आदि सिद्धियां भगवान शिव से ही सम्बंधित हैं, इसलिए शिवतांडव स्तोत्र का पाठ करने वाले को इन विषयों से सम्बंधित सफलता सहज ही प्राप्त होने लगती हैं।\n" +
                    "\n" +
                    "इतना ही नहीं, शनि को काल माना जाता है जबकि शिव महाकाल हैं, अत: शनि से पीड़ित व्यक्ति को इसके पाठ से बहुत लाभ प्राप्त है। साथ ही जिन लोगों की जन्म-कुण्डली में सर्प योग, कालसर्प योग या पितृ दोष होता है, उन लोगों के लिए भी शिवतांडव स्तोत्र  का पाठ करना काफी उपयोगी होता है क्योंकि हिन्दु धर्म में भगवान शिव को ही आयु, मृत्यु और सर्प का स्वामी माना गया है।");
        } else if (shivaActivity.title.equals(getString(R.string.lbl_shivchalisa))) {
            customTextView.setText("शिव चालिसा का नियमित गायन करने से महादेव भगवान शिव का आशिर्वाद प्राप्त होता है। शिव चालीसा के फायदे आपको विभिन्न रूपों में प्राप्त होंगे जैसे की —-\n" +
                    "\n" +
                    "भगवान् शिव आपको अपने हर डर का सामना करने की शक्ति देंगे।\n" +
                    "आपको पीड़ित करने वाली सारी बाधाएं और तनाव दूर होंगे।\n" +
                    "आप विनाशकारी सोचों पे विजयी होंगे और हर तरीके के लोभ से मुक्ति पाकर आपको मन की शान्ति मिलेगी।\n" +
                    "आप अपने दुश्मनों को हराने की शक्ति विकसित करेंगे और हर प्रतियोगिता में अपना बेहतरीन प्रदर्शन देने में कामयाब होंगे।\n" +
                    "आपके सारे पाप मिट जायेंगे और आपमें धार्मिक जीवन जीने की क्षमता विकसित होगी।");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        shivaActivity = (ShivaActivity) context;
    }
}
