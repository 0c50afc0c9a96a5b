/*
 * Main screen: a paged, searchable, sortable list of stored calls, a banner while the app is not
 * the default dialer, and a connection badge that checks itself again every 15 seconds while
 * visible. Each list load calls CallRepository.loadPage on a worker thread and posts the result to
 * the UI thread, where a generation counter drops any result a newer load has overtaken. onResume
 * redraws the banner, warms the caller and status caches, reloads from page 0, retries pending
 * uploads and starts polling. onStart and onStop register and unregister a local broadcast that
 * reloads the current page when calls change, and onStop also ends polling. Tapping a call opens
 * its detail screen by server id, looking the id up first if the row lacks one.
 */
package com.syreno.user.ui;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.syreno.user.R;
import com.syreno.user.databinding.ActivityDashboardBinding;
import com.syreno.user.db.CallEntity;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.repository.CallRepository;
import com.syreno.user.util.NetworkStatus;
import com.syreno.user.util.TelephonyRequirements;
import com.syreno.user.util.UiAnimations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Rows asked of the repository per page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Gap between one check's result arriving and the next check starting.
     */
    private static final long CONNECTION_POLL_MS = 15_000L;

    private ActivityDashboardBinding binding;
    private CallRepository callRepository;
    private AccountRepository accountRepository;
    private CallLogAdapter adapter;

    /**
     * Zero-based; both values are replaced from each accepted load result.
     */
    private int page = 0;
    private int totalPages = 1;
    /**
     * Counts the loads started; only the latest one may show its result.
     */
    private int loadGeneration = 0;
    private String currentQuery = "";
    private CallRepository.SortMode sortMode = CallRepository.SortMode.NEWEST;
    /**
     * Epoch-millis bounds of the picked day, set together by the date picker and cleared together;
     * they reach the query only while sortMode is DATE.
     */
    private Long selectedDayStart = null;
    private Long selectedDayEnd = null;
    /**
     * Once a full check has reached the API, later checks test only internet access and assume the
     * API is reachable.
     */
    private boolean apiVerified = false;
    /**
     * Keeps the receiver from being registered twice or unregistered when not registered.
     */
    private boolean updatesRegistered = false;
    private final Handler connectionHandler = new Handler(Looper.getMainLooper());
    private NetworkStatus.State lastConnectionState = null;
    private boolean connectionPollingActive = false;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    private boolean metaLoaded = false;

    /**
     * Reloads without reset, so the user stays on the current page when the repository reports a
     * change.
     */
    private final BroadcastReceiver callUpdatesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCalls(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDashboardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        callRepository = new CallRepository(this);
        accountRepository = new AccountRepository(this);

        UiAnimations.playIntro(binding.dashboardTitle, binding.statusCard);

        binding.statusCard.setOnClickListener(v -> openSettings());
        binding.settingsFab.setOnClickListener(v -> openSettings());
        binding.menuButton.setOnClickListener(v -> showMenu());
        binding.connectionBadge.setOnClickListener(v -> refreshConnectionStatus());
        binding.filterButton.setOnClickListener(v -> showSortMenu());

        // Creates the adapter that the loadCalls in onResume submits to.
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUi();
        prefetchMeta(false);
        loadCalls(true);
        callRepository.tryUploadPending();
        startConnectionChecks();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerForUpdates();
    }

    @Override
    protected void onStop() {
        unregisterForUpdates();
        stopConnectionChecks();
        super.onStop();
    }

    private void registerForUpdates() {
        if (updatesRegistered) return;
        IntentFilter filter = new IntentFilter(CallRepository.ACTION_CALLS_CHANGED);
        LocalBroadcastManager.getInstance(this).registerReceiver(callUpdatesReceiver, filter);
        updatesRegistered = true;
    }

    private void unregisterForUpdates() {
        if (!updatesRegistered) return;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callUpdatesReceiver);
        updatesRegistered = false;
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void refreshUi() {
        boolean isDialer = TelephonyRequirements.isDefaultDialer(this);
        // clearAnimation runs in both branches so a pulse from an earlier resume neither stacks
        // nor lingers on a hidden card.
        if (isDialer) {
            binding.statusCard.clearAnimation();
            binding.statusCard.setVisibility(View.GONE);
        } else {
            binding.statusCard.setVisibility(View.VISIBLE);
            binding.statusCard.clearAnimation();
            UiAnimations.pulse(binding.statusCard);
            String warning = getString(R.string.dialer_warning, getString(R.string.app_name));
            binding.dialerWarning.setText(warning);
        }
    }

    private void startConnectionChecks() {
        // Clearing first keeps one resume from starting a second polling chain beside the first.
        stopConnectionChecks();
        connectionPollingActive = true;
        refreshConnectionStatus();
    }

    private void stopConnectionChecks() {
        connectionPollingActive = false;
        // Removes every pending message on this handler, including the next scheduled check; a
        // check already on its thread still reports, but with the flag off it does not schedule
        // another.
        connectionHandler.removeCallbacksAndMessages(null);
    }

    private void refreshConnectionStatus() {
        // Shown in amber while the check runs off the UI thread.
        binding.connectionLabel.setText("Checking...");
        tintConnectionDot(getColor(R.color.warningAmber));
        new Thread(() -> {
            NetworkStatus.State state;
            if (apiVerified) {
                boolean internet = NetworkStatus.hasActiveInternet(getApplicationContext());
                state = new NetworkStatus.State(internet, true);
            } else {
                state = NetworkStatus.check(getApplicationContext());
                if (state.apiReachable) {
                    apiVerified = true;
                }
            }
            runOnUiThread(() -> applyConnectionState(state));
        }).start();
    }

    private void applyConnectionState(NetworkStatus.State state) {
        String label;
        int color;
        // Order decides the label: with no internet the API result is not shown.
        if (!state.hasInternet) {
            label = "No internet";
            color = getColor(R.color.dangerRed);
        } else if (!state.apiReachable) {
            label = "API offline";
            color = getColor(R.color.warningAmber);
        } else {
            label = "Online";
            color = getColor(R.color.successGreen);
        }

        tintConnectionDot(color);
        binding.connectionLabel.setText(label);

        boolean nowHealthy = state.isHealthy();
        // A null last state counts as unhealthy, so the first healthy result also triggers the
        // retry.
        boolean wasHealthy = lastConnectionState != null && lastConnectionState.isHealthy();
        lastConnectionState = state;
        // Uploads are retried only when the state turns healthy, not on each healthy poll.
        if (nowHealthy && !wasHealthy) {
            callRepository.tryUploadPending();
        }

        // Schedules the next check only while polling is on, so a result arriving after onStop
        // ends the chain.
        if (connectionPollingActive) {
            connectionHandler.postDelayed(this::refreshConnectionStatus, CONNECTION_POLL_MS);
        }
    }

    private void tintConnectionDot(int color) {
        // mutate gives this view its own drawable state, so tinting does not change other views
        // sharing the background; any other background is replaced by a plain colour.
        if (binding.connectionDot.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) binding.connectionDot.getBackground().mutate();
            drawable.setColor(color);
        } else {
            binding.connectionDot.setBackgroundColor(color);
        }
    }

    private void setupList() {
        // Row taps go to showCallDetail; selection mode is never switched on here.
        adapter = new CallLogAdapter(this, this::showCallDetail);
        binding.callRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.callRecycler.setAdapter(adapter);

        // Pull-to-refresh forces fresh caller and status data and restarts at page 0; the spinner
        // stops when that load's result is applied.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            callRepository.tryUploadPending();
            prefetchMeta(true);
            loadCalls(true);
        });

        // Page moves keep the current rows on screen until the new page arrives, since reset is
        // false.
        binding.prevPageButton.setOnClickListener(v -> {
            if (page > 0) {
                page--;
                loadCalls(false);
            }
        });
        binding.nextPageButton.setOnClickListener(v -> {
            // Next moves only if another page exists: with totalPages 3, page 2 is the last.
            if (page + 1 < totalPages) {
                page++;
                loadCalls(false);
            }
        });

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change starts a reset load; the generation check makes only the last
                // one's result appear.
                currentQuery = s != null ? s.toString().trim() : "";
                loadCalls(true);
            }
        });
    }

    /**
     * A reset returns to page 0 and empties the list before the load starts. page and totalPages
     * are then taken from the result, so the repository's page wins over the requested one. A
     * result that a later load has overtaken is dropped.
     */
    private void loadCalls(boolean reset) {
        if (reset) {
            page = 0;
            adapter.submit(new ArrayList<>());
        }
        binding.callsLoading.setVisibility(View.VISIBLE);
        // Taken on the UI thread before the worker starts. If loads 4 and 5 start and 4 finishes
        // last, 4 differs from 5 and is dropped.
        int generation = ++loadGeneration;
        new Thread(() -> {
            // Day bounds are passed only in DATE mode; other modes search all days even if bounds
            // remain set.
            Long start = sortMode == CallRepository.SortMode.DATE ? selectedDayStart : null;
            Long end = sortMode == CallRepository.SortMode.DATE ? selectedDayEnd : null;
            CallRepository.PageResult result = callRepository.loadPage(
                    currentQuery,
                    sortMode,
                    start,
                    end,
                    page,
                    PAGE_SIZE
            );
            runOnUiThread(() -> {
                if (generation != loadGeneration) {
                    return;
                }
                // Only the winning load clears the indicators; a dropped result leaves them for
                // the newer load.
                binding.callsLoading.setVisibility(View.GONE);
                binding.swipeRefresh.setRefreshing(false);
                page = result.page;
                totalPages = result.totalPages;
                adapter.submit(result.items);
                binding.emptyState.setVisibility(result.items.isEmpty() ? View.VISIBLE : View.GONE);
                updatePagination(result.total);
            });
        }).start();
    }

    /**
     * Warms the caller and status caches on two threads, discarding results and exceptions.
     * metaLoaded is set once the threads start, so later resumes skip this unless forceRefresh is
     * true, as on pull-to-refresh.
     */
    private void prefetchMeta(boolean forceRefresh) {
        if (!metaLoaded || forceRefresh) {
            new Thread(() -> {
                try {
                    accountRepository.getCallersCached(forceRefresh);
                } catch (Exception e) {
                    // ignore
                }
            }).start();
            new Thread(() -> {
                try {
                    accountRepository.getStatusesCached(forceRefresh);
                } catch (Exception e) {
                    // ignore
                }
            }).start();
            metaLoaded = true;
        }
    }

    private void showSortMenu() {
        // The third option names the picked day if there is one, otherwise asks for one.
        String labelDate = selectedDayStart != null
                ? getString(R.string.sort_date_label, dayFormat.format(new Date(selectedDayStart)))
                : getString(R.string.sort_date_pick);
        String[] options = new String[]{
                getString(R.string.sort_desc),
                getString(R.string.sort_asc),
                labelDate
        };

        // Preselects the current mode; NEWEST maps to the first option.
        int checked;
        if (sortMode == CallRepository.SortMode.OLDEST) {
            checked = 1;
        } else if (sortMode == CallRepository.SortMode.DATE) {
            checked = 2;
        } else {
            checked = 0;
        }

        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.sort_title)
                .setSingleChoiceItems(options, checked, (dialog, which) -> {
                    // Newest or oldest drops the day filter and reloads from page 0; the date
                    // option only opens the picker, and the mode changes only if a day is then
                    // picked.
                    if (which == 0) {
                        sortMode = CallRepository.SortMode.NEWEST;
                        clearDateFilter();
                        loadCalls(true);
                        dialog.dismiss();
                    } else if (which == 1) {
                        sortMode = CallRepository.SortMode.OLDEST;
                        clearDateFilter();
                        loadCalls(true);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        openDatePicker();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void openDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the last picked day, or on today.
        if (selectedDayStart != null) {
            calendar.setTimeInMillis(selectedDayStart);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(this, (view, y, m, d) -> {
            // Calendar.getInstance uses the device's default zone, so the bounds are that zone's
            // midnights.
            Calendar start = Calendar.getInstance();
            start.set(Calendar.YEAR, y);
            start.set(Calendar.MONTH, m);
            start.set(Calendar.DAY_OF_MONTH, d);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            selectedDayStart = start.getTimeInMillis();
            // The end is the next day's local midnight, so a day on which daylight saving time
            // begins or ends keeps its 23 or 25 hours.
            start.add(Calendar.DAY_OF_MONTH, 1);
            selectedDayEnd = start.getTimeInMillis();
            sortMode = CallRepository.SortMode.DATE;
            loadCalls(true);
        }, year, month, day);

        // The neutral button drops the day filter, which falls back to newest first.
        picker.setButton(DatePickerDialog.BUTTON_NEUTRAL, getString(R.string.clear_date), (dialog, which) -> {
            clearDateFilter();
            loadCalls(true);
        });
        picker.show();
    }

    /**
     * Only DATE mode falls back to NEWEST; OLDEST is kept.
     */
    private void clearDateFilter() {
        selectedDayStart = null;
        selectedDayEnd = null;
        if (sortMode == CallRepository.SortMode.DATE) {
            sortMode = CallRepository.SortMode.NEWEST;
        }
    }

    private void updatePagination(int totalItems) {
        // Shows the page one-based: page 0 of 3 reads as 1 of 3.
        binding.pageMeta.setText(getString(R.string.pagination_meta, page + 1, totalPages));
        binding.prevPageButton.setEnabled(page > 0);
        // With no items, Next stays disabled and the bar is hidden, whatever totalPages says.
        boolean hasNext = page + 1 < totalPages && totalItems > 0;
        binding.nextPageButton.setEnabled(hasNext);
        binding.paginationBar.setVisibility(totalItems == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A positive server id opens the detail screen at once. Otherwise the id is looked up by
     * number on a worker thread; a found id is stored on the row object and through the
     * repository, so later taps skip the lookup. If none is found, an upload retry starts and the
     * user is asked to refresh.
     */
    private void showCallDetail(CallEntity call) {
        Integer serverId = call.serverId;
        if (serverId != null && serverId > 0) {
            openCallDetail(serverId, call.incomingNumber);
            return;
        }
        new Thread(() -> {
            Integer resolved = callRepository.resolveServerId(call.incomingNumber);
            if (resolved != null) {
                call.serverId = resolved;
                callRepository.updateServerId(call.id, resolved);
                runOnUiThread(() -> openCallDetail(resolved, call.incomingNumber));
            } else {
                runOnUiThread(() -> {
                    callRepository.tryUploadPending();
                    Toast.makeText(this, "Syncing this call. Refresh once uploaded to manage it.", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    private void openCallDetail(int serverId, String number) {
        Intent intent = new Intent(this, CallDetailActivity.class);
        intent.putExtra(CallDetailActivity.EXTRA_CALL_ID, serverId);
        intent.putExtra(CallDetailActivity.EXTRA_CALL_NUMBER, number);
        startActivity(intent);
    }

    private void showMenu() {
        // The index checks below follow this array's order.
        String[] options = new String[]{"Refresh list", "Retry pending uploads", getString(R.string.upload_csv), "Bulk Manage Unassigned"};
        new MaterialAlertDialogBuilder(this)
                .setTitle("Menu")
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        loadCalls(true);
                    } else if (which == 1) {
                        callRepository.tryUploadPending();
                    } else if (which == 2) {
                        Intent intent = new Intent(this, UploadActivity.class);
                        startActivity(intent);
                    } else if (which == 3) {
                        Intent intent = new Intent(this, UnassignedActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
