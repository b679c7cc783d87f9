/*
 * Two parallel lists, pages and pageTitles, are filled by comparing title with the category
 * labels. They are then served by an anonymous FragmentPagerAdapter on the pager in
 * activity_shiva. title is filled before anything else, so the fragments can read it as soon as
 * they exist.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.pritatix.mahakal.shiva.ringtone.fragments.BenefitFragment;
import com.pritatix.mahakal.shiva.ringtone.fragments.EnglishFragment;
import com.pritatix.mahakal.shiva.ringtone.fragments.HindiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the category whose label came in the "title" extra: statuses in English and Hindi tabs,
 * a prayer with its benefits, or a text page. The fragments read title to know what to show.
 */
public class ShivaActivity extends AppCompatActivity {

    public String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which brings back any saved fragments after a recreation, so
        // they already find the title.
        title = getIntent().getStringExtra("title");
        super.onCreate(savedInstanceState);
        setTitle(title);
        setContentView(R.layout.activity_shiva);

        final List<Fragment> pages = new ArrayList<>();
        final List<String> pageTitles = new ArrayList<>();
        // EnglishFragment is always page 0; only the tab name given to it changes between
        // categories.
        pages.add(new EnglishFragment());
        if (title.equals(getString(R.string.lbl_shivastatus))) {
            pageTitles.add(getString(R.string.tab_english));
            pages.add(new HindiFragment());
            pageTitles.add(getString(R.string.tab_hindi));
        } else {
            pageTitles.add(title);
            if (title.equals(getString(R.string.lbl_shivchalisa))
                    || title.equals(getString(R.string.lbl_shivstrotam))
                    || title.equals(getString(R.string.lbl_shivmrutyunjay))) {
                pages.add(new BenefitFragment());
                pageTitles.add(getString(R.string.tab_benefits));
            }
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Each branch adds to pages and pageTitles in step, so both lists have equal size and one
        // position indexes either.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        });
    }
}
