/*
 * Shows a linear list of 30 identical rows built from the daily task item layout. Each row is a
 * placeholder string, and the holders bind nothing, so every row shows its layout's default
 * content.
 */
package com.wy.ttacg.controller.homes.task;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.base.controller.BaseFragment;
import com.android.base.view.RecyclerView;
import com.wy.ttacg.databinding.FragmentSongTaskBinding;
import com.wy.ttacg.databinding.ItemDailyTaskBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜歌任务
 */
public class GuessSongTaskFragment extends BaseFragment {
    private FragmentSongTaskBinding binding;
    /**
     * Filled with 30 placeholder entries in onInit; only the count matters, because the holders
     * ignore the values.
     */
    private List<String> songs = new ArrayList<>();

    @Override
    public View createBindingView() {
        binding = FragmentSongTaskBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public int layoutId() {
        return 0;
    }

    @Override
    public void onInit() {
        for (int i = 0; i < 30; i++) {
            songs.add("1");
        }
        binding.recyclerView.useLinearLayout();
        // Each row inflates its own item binding and hands it to bindBinding before the holder is
        // returned.
        binding.recyclerView.setAdapter(new RecyclerView.Adapter(songs, (parent, viewType) -> {
            ItemDailyTaskBinding itemBinding = ItemDailyTaskBinding.inflate(getLayoutInflater(), parent, false);
            SongTaskViewHolder holder = new SongTaskViewHolder(parent, itemBinding.getRoot());
            holder.bindBinding(itemBinding);
            return holder;
        }));
    }

    private static class SongTaskViewHolder extends RecyclerView.ViewHolder {

        /**
         * Returns the holder without keeping the binding.
         */
        public SongTaskViewHolder bindBinding(ItemDailyTaskBinding itemBinding) {
            return this;
        }

        public SongTaskViewHolder(@NonNull ViewGroup parent, View view) {
            super(parent, view);
        }

        @Override
        public void bindData(int row) {
        }

        @Override
        public void initViews() {

        }
    }
}
