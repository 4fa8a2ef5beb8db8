package com.norrinix.norrinix3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.SearchView;

import java.lang.reflect.Field;

import com.norrinix.norrinix3.activity.LoginActivity;
import com.norrinix.norrinix3.controller.DadosEmpresaCtrl;
import com.norrinix.norrinix3.converter.CadastroConverter;
import com.norrinix.norrinix3.dnHelper.ConexaoSQLite;
import com.norrinix.norrinix3.model.DadosEmpresa;
import com.norrinix.norrinix3.web.WebClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.ShopServer;

/**
 * What the job tests share: the AsyncTasks of the app run as soon as they are started (the
 * executor is the test's thread), the main looper is run after each user action, and a few
 * helpers act as the user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    /** The stand-in for the shop's server and the CEP lookup, one for the whole run. */
    protected static ShopServer servidor;
    private static int contas;

    @Before
    public void runTasksAtOnce() throws Exception {
        if (servidor == null) {
            servidor = ShopServer.start(0);
        }
        // a class run in another sandbox (LauncherTest) has its own stand-in: point at this one
        System.setProperty("norrinix.servidor", servidor.getUrl());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // each test is a new install: the app's one connection must not outlive the last test's
        Field conexao = ConexaoSQLite.class.getDeclaredField("INSTANCIA_CONEXAO");
        conexao.setAccessible(true);
        conexao.set(null, null);
    }

    protected static ConexaoSQLite conexao() {
        return ConexaoSQLite.getInstancia(RuntimeEnvironment.getApplication());
    }

    /** The company row that a login leaves behind, with a company name so the home screen opens. */
    protected static DadosEmpresa empresa() {
        DadosEmpresa empresa = new DadosEmpresa();
        empresa.setNomeEmpresa("Loja Teste");
        empresa.setSeuNome("Ana");
        empresa.setEmail("ana@loja.com");
        empresa.setSenha("segredo");
        empresa.setIdUsuario(1);
        empresa.setIdDadosEmpresa(new DadosEmpresaCtrl(conexao()).salvarDadosEmpresaCtrl(empresa));
        return empresa;
    }

    /**
     * A new account on the stand-in, logged in through the login screen, with a company name
     * stored as the company-data screen stores it: the next home() opens the home screen.
     */
    protected static DadosEmpresa contaNoServidor() {
        String email = "loja" + (++contas) + "@teste.com";
        new WebClient().post(new CadastroConverter().converteParaJSON("Ana", email, "segredo", "(11)9 8888-7777"),
                "cadastro", "listar", "0", "0", "", "", "", "");
        return entrar(email);
    }

    /** Logs the account in through the login screen and stores a company name for it. */
    protected static DadosEmpresa entrar(String email) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtSenha, "segredo");
        click(login, R.id.btnEntrar);
        DadosEmpresaCtrl ctrl = new DadosEmpresaCtrl(conexao());
        DadosEmpresa empresa = ctrl.getDadosEmpresaCtrl((int) ctrl.ultimoDadosEmpresaCadastradaCtrl());
        empresa.setNomeEmpresa("Loja Teste");
        ctrl.alterarDadosEmpresaCtrl(empresa);
        return empresa;
    }

    /** Starts the app from its launcher screen with a logged-in company: the home screen. */
    protected static MainActivity home() {
        if (new DadosEmpresaCtrl(conexao()).getListaDadosEmpresaCtrl().isEmpty()) {
            empresa();
        }
        LoginActivity login = open(LoginActivity.class, new Intent());
        return open(MainActivity.class, nextStarted(login));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> tela, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(tela, intent).setup();
        idle();
        return controller.get();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types into the SearchView of an action bar menu item. */
    protected static void pesquisar(Activity activity, int item, String texto) {
        Toolbar barra = activity.findViewById(R.id.action_bar);
        ((SearchView) barra.getMenu().findItem(item).getActionView()).setQuery(texto, false);
        idle();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the dialog shown last. */
    protected static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static final int SIM = DialogInterface.BUTTON_POSITIVE;
    protected static final int NAO = DialogInterface.BUTTON_NEGATIVE;
}
