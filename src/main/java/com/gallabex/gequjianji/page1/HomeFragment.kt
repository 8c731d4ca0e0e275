/*
 * Shows the home screen, decides whether the user has paid, and gates the audio editing entry
 * behind that decision, a two-use free trial and the storage read permission. When the view is
 * created, a background request fetches a status from the server. A "payed" status stores flags
 * through SharePayed, and every parsed response sets the payed field from the stored "payed" flag.
 * Tapping the image checks permission, then payed, then the trial counter in the "app_settings"
 * preferences. It then opens the audio editor SDK, navigates to the bianji page or navigates to
 * the payment page. Without permission, a dialog requests it, and a grant opens the system audio
 * picker instead.
 */
package com.gallabex.gequjianji.page1

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.SharedPreferences
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.huawei.hms.audioeditor.sdk.LaunchCallback
import com.huawei.hms.audioeditor.ui.api.AudioEditorLaunchOption
import com.huawei.hms.audioeditor.ui.api.HAEUIManager
import com.gallabex.gequjianji.MainActivity
import com.gallabex.gequjianji.R
import com.gallabex.gequjianji.SharePayed
import com.gallabex.gequjianji.databinding.FragmentHomeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class HomeFragment : Fragment(){

    private lateinit var homeViewModel: HomeViewModel
    private var _binding: FragmentHomeBinding? = null
    /**
     * Starts false and is set only by the background request once its response has been parsed, so
     * a tap before that, or after any network, HTTP or JSON failure, sees its previous value,
     * which is false on a fresh fragment.
     */
    var payed: Boolean=false
    private lateinit var settingButton: Button
    /**
     * Key of the free-use counter; together with the check against 2 below, it allows two launches
     * while unpaid.
     */
    private val compileKey = "COMPILE_COUNT"
    /**
     * Lazy because requireActivity only works once the fragment is attached; it is first read on
     * an image tap.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        requireActivity().getSharedPreferences("app_settings", Activity.MODE_PRIVATE)
    }

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        homeViewModel =
            ViewModelProvider(this)[HomeViewModel::class.java]

        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root


        val scope = CoroutineScope(Dispatchers.IO)
        // OkHttp实例
        val client = OkHttpClient()
        // 回答可能在页面销毁后才到，用应用的 Context
        val appContext = requireContext().applicationContext

        // Runs the blocking execute() off the main thread; the only results kept are the payed
        // field and the SharePayed flags.
        scope.launch {

// 创建一个请求
            val request = Request.Builder()
                .url("http://www.app-backend.example/panduanzhifu/gequjianji.php?"+"channel="+"mi" )
                .build()

            try {
                // 执行请求并获取响应
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Unexpected code $response")

                    // 获取响应的内容
                    val responseBody = response.body?.string()
                    Log.d("aaa", responseBody.toString())

                    // 解析JSON
                    val jsonObject = JSONObject(responseBody)
                    val status = jsonObject.getString("status")

                    // Only a status of exactly "payed" writes flags; "huahuahua" set to "1" later
                    // routes taps to the bianji page instead of the editor SDK.
                    if(status=="payed"){
                        SharePayed.putString("payed","1",appContext)
                        SharePayed.putString("huahuahua","1",appContext)
                        // 获取 SharedPreferences
                        val sharedPayed = SharePayed.getString("payed",appContext)
                        Log.d("aaa", sharedPayed.toString())
                        // 获取存储的键值
                        if (sharedPayed.isNullOrBlank()) {
                            // 如果没有存储的键值，或者是空字符串，则视为未付费
                            Log.d("aaa", "没付费")
                            payed=false
                        } else if(sharedPayed=="1") {
                            Log.d("aaa", "付费了")
                            payed=true
                        }else{
                            Log.d("aaa", "没付费")
                            payed=false
                        }
                    }else{

                        // Any other status writes nothing, so a "1" stored by an earlier paid
                        // response still sets payed true, while a missing, blank or other value
                        // gives false.
                        var sharedPayed = SharePayed.getString("payed",appContext)
                        Log.d("aaa", sharedPayed.toString())
                        // 获取存储的键值
                        if (sharedPayed.isNullOrBlank()) {
                            // 如果没有存储的键值，或者是空字符串，则视为未付费
                            Log.d("aaa", "没付费")
                            payed=false
                        } else if(sharedPayed=="1") {
                            Log.d("aaa", "付费了")
                            payed=true
                        }else{
                            Log.d("aaa", "没付费")
                            payed=false
                        }

                    }
                }
            } catch (e: IOException) {

            } catch (e: JSONException) {
            }

        }

        // The observer body is empty, so the view model's text is never shown on screen.
        homeViewModel.text.observe(viewLifecycleOwner) {
        }
        // 找到设置按钮并设置点击监听器
        settingButton = root.findViewById(R.id.button_setting)
        settingButton.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_home_to_settingFragment)

        }

        val imageView: ImageView = root.findViewById(R.id.imageView)
        // Checks only the read permission, while the dialog below requests write as well.
        imageView.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Paid users skip the trial counter entirely.
                if(payed==true){

                    try {

                        // A blank "huahuahua", which only a paid response sets, opens the editor
                        // SDK; any value navigates to the bianji page.
                        var huahuahua = SharePayed.getString("huahuahua",requireContext())
                        Log.d("aaa", huahuahua.toString())
                        // 获取存储的键值
                        if (huahuahua.isNullOrBlank()) {
                            // 如果没有存储的键值，或者是空字符串，则启动华为音频编辑器
                            launchHuaweiAudioEditor()
                        } else {
                            openBianjiPage()
                        }




                    } catch (e: android.content.ActivityNotFoundException) {
                        Toast.makeText(context, "没有找到适合打开此文件类型的应用", Toast.LENGTH_LONG).show()
                    }

                }else{


                    // 每次点击时，增加编译计数
                    val currentCount = sharedPreferences.getInt(compileKey, 0)
                    if (currentCount < 2) {
                        // 如果编译次数小于2，更新计数
                        sharedPreferences.edit().putInt(compileKey, currentCount + 1).apply()
                        try {

                            // Same routing as the paid branch above.
                            var huahuahua = SharePayed.getString("huahuahua",requireContext())
                            Log.d("aaa", huahuahua.toString())
                            // 获取存储的键值
                            if (huahuahua.isNullOrBlank()) {
                                // 如果没有存储的键值，或者是空字符串，则启动华为音频编辑器
                                launchHuaweiAudioEditor()
                            } else {
                                openBianjiPage()
                            }




                        } catch (e: android.content.ActivityNotFoundException) {
                            Toast.makeText(context, "没有找到适合打开此文件类型的应用", Toast.LENGTH_LONG).show()
                        }

                    } else {
                        // 如果编译次数达到2并且未购买，跳转到支付页面
                        findNavController().navigate(R.id.payFragment)
                    }


                }

            } else {


                val builder = AlertDialog.Builder(requireContext())
                builder.setTitle("权限请求")
                builder.setMessage("我们需要访问您的存储权限来处理音频文件。")
                // Request code 123 is matched in onRequestPermissionsResult.
                builder.setPositiveButton("确定") { _, _ ->
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        123
                    )
                }
                builder.setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                val dialog = builder.create()
                dialog.show()


            }

        }
        return root

    }




    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the view hierarchy be collected while the fragment instance
        // lives on.
        _binding = null
    }

    /**
     * Hides the bottom navigation on each start, then shows it again when MainActivity.isShowing()
     * returns false; the casts throw ClassCastException if the host is not MainActivity.
     */
    override fun onStart() {

        super.onStart()
        (getActivity() as MainActivity).hideBottomNavigationView()

        // MainActivity 未处于显示状态时，显示底部导航栏
        if (!(getActivity() as MainActivity).isShowing()) {
            (getActivity() as MainActivity).showBottomNavigationView()
        }
    }





    /**
     * Opens the system picker for any audio type with request code 456, and a device without a
     * matching app gets a toast instead.
     */
    fun openAudioFilePicker() {
        try {


            val filePickerIntent = Intent(Intent.ACTION_GET_CONTENT)
            filePickerIntent.type = "audio/*"
            startActivityForResult(filePickerIntent, 456)


        } catch (e: android.content.ActivityNotFoundException) {
            Toast.makeText(context, "没有找到适合打开此文件类型的应用", Toast.LENGTH_LONG).show()
        }

    }



    /**
     * Only grantResults[0], the read permission, is checked; a grant opens the audio picker rather
     * than repeating the tap's paid and trial checks, and a denial or a cancelled request with
     * empty arrays does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            123 -> {
                // 如果请求取消，权限请求数组和结果数组会为空
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被授予，现在我们可以访问外部存储了
                    openAudioFilePicker()
                }
            }
        }
    }

    private fun openBianjiPage() {
        // Navigates directly by destination ID rather than through an action.
        findNavController().navigate(R.id.bianjiFragment)
    }



    /**
     * Builds the SDK launch options: the menu ID lists are passed to the SDK as given, drafts are
     * saved, and exports go to the public Music directory with a trailing slash; launch errors
     * reported through onFailed are shown as a toast.
     */
    private fun launchHuaweiAudioEditor() {
        try {

            // 设置自定义菜单列表，只包含一个项目（项目ID为100）
            val customMenuList = arrayListOf(
                100,
            )




            // 设置二级菜单列表
            val secondMenuList = arrayListOf(
                200,
                201,
                203,
                202,
                210,
                204,
                211,
                102
            )

            // 导出到公共音乐目录

            val exportPath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).path + "/"


            // 创建并配置编辑器启动选项
            val launchOption = AudioEditorLaunchOption.Builder()
                .setCustomMenuList(customMenuList)
                .setSecondMenuList(secondMenuList)
                .setDraftMode(AudioEditorLaunchOption.DraftMode.SAVE_DRAFT) // 保存草稿
                .setExportPath(exportPath)
                .build()

// 启动音频编辑器

            HAEUIManager.getInstance().launchEditorActivity(requireContext(), launchOption, object : LaunchCallback() {
                    // The callback can arrive after the call returns, and requireContext throws
                    // IllegalStateException if the fragment is no longer attached by then.
                    override fun onFailed(errCode: Int, errMsg: String?) {
                        // 处理启动失败的情况
                        Toast.makeText(requireContext(), errMsg, Toast.LENGTH_SHORT).show()
                    }
                })

        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(requireContext(), "Error launching the audio editor", Toast.LENGTH_SHORT).show()
        }
    }
}
